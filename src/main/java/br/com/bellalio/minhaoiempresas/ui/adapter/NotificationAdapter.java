package br.com.bellalio.minhaoiempresas.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.bellalio.minhaoiempresas.R;
import br.com.bellalio.minhaoiempresas.model.entities.Notification;

/**
 * Flat list of the user's notifications: title, date and message, with a marker on the unread
 * ones. A null array shows no rows.
 */
public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.ViewHolder> {

    private final Notification[] mNotifications;

    public NotificationAdapter(Notification[] notifications) {
        mNotifications = notifications;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notification, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Notification notification = mNotifications[position];
        holder.mTitle.setText(notification.getTitle());
        holder.mDate.setText(notification.getDate());
        holder.mMessage.setText(notification.getMessage());
        // INVISIBLE keeps the marker's space, so read and unread rows stay aligned.
        holder.mUnread.setVisibility(notification.isRead() ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return mNotifications == null ? 0 : mNotifications.length;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        final View mUnread;
        final TextView mTitle;
        final TextView mDate;
        final TextView mMessage;

        ViewHolder(View itemView) {
            super(itemView);
            mUnread = itemView.findViewById(R.id.item_notification_view_unread);
            mTitle = itemView.findViewById(R.id.item_notification_txt_title);
            mDate = itemView.findViewById(R.id.item_notification_txt_date);
            mMessage = itemView.findViewById(R.id.item_notification_txt_message);
        }
    }
}
