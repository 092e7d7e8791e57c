/*
 * Shows duplicate-account entries grouped by period in an expandable list. Each
 * DuplicateAccountItemGrouper becomes a header row with its period, and each DuplicateAccountItem
 * becomes a child row with product, terminal, value and due date. The library calls the create
 * methods to inflate rows and the bind methods to fill them, and the holders' constructors wire
 * their fields through ButterKnife. Tapping a child row reports both the item and its group to the
 * listener given to setOnClickListener. That listener must be set before a child row is tapped,
 * because the click handler calls it without a null check.
 */
package br.com.bellalio.minhaoiempresas.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.bellalio.minhaoiempresas.R;
import br.com.bellalio.minhaoiempresas.model.entities.DuplicateAccountItem;
import br.com.bellalio.minhaoiempresas.model.entities.DuplicateAccountItemGrouper;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bignerdranch.expandablerecyclerview.ChildViewHolder;
import com.bignerdranch.expandablerecyclerview.ExpandableRecyclerAdapter;
import com.bignerdranch.expandablerecyclerview.ParentViewHolder;

import java.util.ArrayList;

public class AttendanceNewRequestDuplicateAccountVoiceAdapter
    extends ExpandableRecyclerAdapter<DuplicateAccountItemGrouper, DuplicateAccountItem, AttendanceNewRequestDuplicateAccountVoiceAdapter.HeaderViewHolder, AttendanceNewRequestDuplicateAccountVoiceAdapter.AttendanceNewRequestDuplicateAccountItemViewHolder> {
  
  /**
   * This is the same list passed to the base class, kept so a click can turn a parent position
   * back into its group object.
   */
  private ArrayList<DuplicateAccountItemGrouper> mGroupers;
  private OnClickListener mOnClickListener;
  
  public interface OnClickListener {
    public void onClick(DuplicateAccountItemGrouper duplicateAccountItemGrouper, DuplicateAccountItem duplicateAccountItem);
  }

  public AttendanceNewRequestDuplicateAccountVoiceAdapter(ArrayList<DuplicateAccountItemGrouper> duplicateAccountItemGroupers) {
    super(duplicateAccountItemGroupers);
    mGroupers = duplicateAccountItemGroupers;
  }

  public void setOnClickListener(OnClickListener onClickListener) {
    mOnClickListener = onClickListener;
  }

  @Override
  public HeaderViewHolder onCreateParentViewHolder(ViewGroup viewGroup, int i) {
    // attachToRoot is false because the RecyclerView attaches the row itself, while passing the
    // parent still applies the layout params of the row's root.
    View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_duplicate_account_voice_header, viewGroup, false);
    return new HeaderViewHolder(view);
  }

  @Override
  public AttendanceNewRequestDuplicateAccountItemViewHolder onCreateChildViewHolder(ViewGroup viewGroup, int i) {
    View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_duplicate_account_voice, viewGroup, false);
    return new AttendanceNewRequestDuplicateAccountItemViewHolder(view);
  }

  @Override
  public void onBindParentViewHolder(HeaderViewHolder headerViewHolder, int i, DuplicateAccountItemGrouper duplicateAccountItemGrouper) {
    headerViewHolder.mTitle.setText(duplicateAccountItemGrouper.getPeriod());
  }

  @Override
  public void onBindChildViewHolder(AttendanceNewRequestDuplicateAccountItemViewHolder attendanceNewRequestDuplicateAccountItemViewHolder, final int parentPosition, int i, final DuplicateAccountItem duplicateAccountItem) {
    // Each field is written as it is; a null one clears the text (setText(null) shows nothing), so
    // a recycled view never keeps the previous item's text.
    attendanceNewRequestDuplicateAccountItemViewHolder.mTxtType.setText(duplicateAccountItem.getProduct());
    attendanceNewRequestDuplicateAccountItemViewHolder.mTxtNumber.setText(duplicateAccountItem.getTerminal());
    attendanceNewRequestDuplicateAccountItemViewHolder.mTxtAmount.setText(duplicateAccountItem.getValue());
    attendanceNewRequestDuplicateAccountItemViewHolder.mTxtDate.setText(duplicateAccountItem.getDueDate());

    attendanceNewRequestDuplicateAccountItemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // parentPosition is captured when the row is bound and looked up in mGroupers on tap; for
        // a child under the third group it is 2, so the listener gets mGroupers.get(2).
        mOnClickListener.onClick(mGroupers.get(parentPosition), duplicateAccountItem);
      }
    });
  }

  public static class HeaderViewHolder extends ParentViewHolder {
    @BindView(R.id.item_duplicate_account_voice_header_title)
    public TextView mTitle;

    public HeaderViewHolder(View itemView) {
      super(itemView);
      // Fills mTitle from itemView through the matching ViewBinding class, which throws if the id
      // is missing.
      ButterKnife.bind(this, itemView);
    }

    // Tapping the header does not expand or collapse its group
    @Override
    public boolean shouldItemViewClickToggleExpansion() {
      return false;
    }
  }

  public static class AttendanceNewRequestDuplicateAccountItemViewHolder extends ChildViewHolder {
    @BindView(R.id.item_duplicate_account_voice_layout_clickable)
    protected RelativeLayout mLayoutClickable;
    @BindView(R.id.item_duplicate_account_voice_txt_type)
    protected TextView mTxtType;
    @BindView(R.id.item_duplicate_account_voice_txt_document_number)
    protected TextView mTxtNumber;
    @BindView(R.id.item_duplicate_account_voice_txt_amount)
    protected TextView mTxtAmount;
    @BindView(R.id.item_duplicate_account_voice_txt_date)
    protected TextView mTxtDate;

    public AttendanceNewRequestDuplicateAccountItemViewHolder(View itemView) {
      super(itemView);
      // Fills the layout field and the four text fields from itemView through the matching
      // ViewBinding class.
      ButterKnife.bind(this, itemView);
    }
  }
}
