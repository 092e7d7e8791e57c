package br.com.bellalio.minhaoiempresas.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import br.com.bellalio.minhaoiempresas.R;
import br.com.bellalio.minhaoiempresas.model.entities.HomeMenu;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * Shows a fixed array of HomeMenu options, one row each, and passes the tapped option to the
 * OnClickListener.
 */
public class HomeMenuAdapter extends RecyclerView.Adapter<HomeMenuAdapter.ViewHolder> {

    /**
     * Array de opções disponíveis no menu inicial
     */
    private final HomeMenu[] mMenuOptions;
    /**
     * Interface de listeners dos eventos
     */
    private OnClickListener mOnClickListener;

    public HomeMenuAdapter(HomeMenu[] menuOptions) {
        this.mMenuOptions = menuOptions;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parentViewGroup, int viewType) {
        View view = LayoutInflater.from(parentViewGroup.getContext()).inflate(R.layout.item_home_menu, parentViewGroup, false);
        return new ViewHolder(view);
    }

    /**
     * Método de vínculo entre view e dados dinâmicos exibidos na View.
     *
     * @param viewHolder viewHolder alvo
     * @param position   position do menuOption
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int position) {
        viewHolder.mTitle.setText(mMenuOptions[position].getTitle());
        viewHolder.mSubtitle.setText(mMenuOptions[position].getDescription());

        // A resource id of 0 means no image, so the ImageView is cleared.
        if (mMenuOptions != null && mMenuOptions.length > 0 && mMenuOptions[position].getKey().getImage() != 0) {
            viewHolder.mImgItem.setImageResource(mMenuOptions[position].getKey().getImage());
        } else {
            viewHolder.mImgItem.setImageDrawable(null);
        }

        /**
         * Click handler para cada um dos itens da listagem
         */
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnClickListener != null) {
                    // Uses the position captured at bind time to choose the option passed to the
                    // listener.
                    mOnClickListener.onClick(mMenuOptions[position]);
                }
            }
        });
    }

    /**
     * Retorna o número total de itens da lista de menu.
     *
     * @return int
     */
    @Override
    public int getItemCount() {
        // A null array shows an empty list instead of failing.
        if (mMenuOptions == null) return 0;
        return mMenuOptions.length;
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        // Passing null turns off tap handling for every row.
        this.mOnClickListener = onClickListener;
    }

    /**
     * Responsável por gerenciar a view e seus componentes.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.home_menu_option_img_menu)
        protected ImageView mImgItem;
        @BindView(R.id.home_menu_option_txt_title)
        protected TextView mTitle;
        @BindView(R.id.home_menu_option_txt_description)
        protected TextView mSubtitle;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Definição de interfaces de eventos da classe de menu.
     */
    public interface OnClickListener {
        void onClick(HomeMenu menu);
    }
}
