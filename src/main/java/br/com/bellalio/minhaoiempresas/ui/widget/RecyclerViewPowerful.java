package br.com.bellalio.minhaoiempresas.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A list with its own loading, empty and error states. Only one state shows at a time: the
 * progress while loading, the error with a retry button, or the list, which gives way to the empty
 * state (image and two texts) whenever its adapter has no rows.
 */
public class RecyclerViewPowerful extends FrameLayout {

    private final RecyclerView mRecyclerView;
    private final ProgressBar mProgress;
    private final LinearLayout mEmptyContainer;
    private final ImageView mEmptyImage;
    private final TextView mEmptyMainText;
    private final TextView mEmptySecondaryText;
    private final LinearLayout mErrorContainer;
    private final TextView mErrorTitle;
    private final TextView mErrorMessage;
    private final Button mErrorRetry;

    private RecyclerView.Adapter mAdapter;
    private final RecyclerView.AdapterDataObserver mObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateEmptyState();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateEmptyState();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateEmptyState();
        }
    };

    public RecyclerViewPowerful(Context context) {
        this(context, null);
    }

    public RecyclerViewPowerful(Context context, AttributeSet attrs) {
        super(context, attrs);
        int padding = Math.round(16 * getResources().getDisplayMetrics().density);

        mRecyclerView = new RecyclerView(context);
        addView(mRecyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mProgress = new ProgressBar(context);
        mProgress.setVisibility(GONE);
        addView(mProgress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        mEmptyContainer = centeredColumn(context, padding);
        mEmptyImage = new ImageView(context);
        mEmptyMainText = centeredText(context);
        mEmptySecondaryText = centeredText(context);
        mEmptyContainer.addView(mEmptyImage);
        mEmptyContainer.addView(mEmptyMainText);
        mEmptyContainer.addView(mEmptySecondaryText);

        mErrorContainer = centeredColumn(context, padding);
        mErrorTitle = centeredText(context);
        mErrorMessage = centeredText(context);
        mErrorRetry = new Button(context);
        mErrorRetry.setText("Tentar novamente");
        mErrorContainer.addView(mErrorTitle);
        mErrorContainer.addView(mErrorMessage);
        mErrorContainer.addView(mErrorRetry);
    }

    private LinearLayout centeredColumn(Context context, int padding) {
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER);
        column.setPadding(padding, padding, padding, padding);
        column.setVisibility(GONE);
        addView(column, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return column;
    }

    private TextView centeredText(Context context) {
        TextView text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        return text;
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        mRecyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Shows the list (or the empty state) and ends any loading or error state.
     */
    public void setAdapter(RecyclerView.Adapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterAdapterDataObserver(mObserver);
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.registerAdapterDataObserver(mObserver);
        }
        mRecyclerView.setAdapter(adapter);
        hideLoading();
    }

    public void setEmptyImageResource(int resId) {
        mEmptyImage.setImageResource(resId);
    }

    public void setEmptyMainText(String text) {
        mEmptyMainText.setText(text);
    }

    public void setEmptySecondaryText(String text) {
        mEmptySecondaryText.setText(text);
    }

    public void showLoading() {
        mProgress.setVisibility(VISIBLE);
        mRecyclerView.setVisibility(GONE);
        mEmptyContainer.setVisibility(GONE);
        mErrorContainer.setVisibility(GONE);
    }

    public void hideLoading() {
        mProgress.setVisibility(GONE);
        mErrorContainer.setVisibility(GONE);
        mRecyclerView.setVisibility(VISIBLE);
        updateEmptyState();
    }

    /**
     * Replaces the list with the title, the message and a retry button that calls onRetry.
     */
    public void showError(String title, String message, final OnClickListener onRetry) {
        mProgress.setVisibility(GONE);
        mRecyclerView.setVisibility(GONE);
        mEmptyContainer.setVisibility(GONE);
        mErrorTitle.setText(title);
        mErrorMessage.setText(message);
        mErrorRetry.setOnClickListener(onRetry);
        mErrorContainer.setVisibility(VISIBLE);
    }

    private void updateEmptyState() {
        // Only a list that is showing gives way to the empty state.
        boolean empty = mAdapter != null && mAdapter.getItemCount() == 0 && mRecyclerView.getVisibility() == VISIBLE;
        mEmptyContainer.setVisibility(empty ? VISIBLE : GONE);
    }
}
