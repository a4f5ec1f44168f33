package co.talvirel.RECYCLE_OLAH;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import co.talvirel.DATA_OBJEK.list_chat;

import java.util.ArrayList;

public class Recycler_Chat extends RecyclerView.Adapter<Recycler_Chat.ViewHolder> {
    private ArrayList<list_chat> rvData;

    public Recycler_Chat(Activity activity, ArrayList<list_chat> rvData) {
        this.rvData = rvData;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(new TextView(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(rvData.get(position).getPesan_teks());
    }

    @Override
    public int getItemCount() {
        return rvData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(TextView itemView) {
            super(itemView);
        }
    }
}
