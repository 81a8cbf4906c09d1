/*
 * Lists client name-change entries, one card each with client id, title, description and
 * date-time. Each view is set in its own try block, so a null entry or a null client id leaves
 * only that view with its previous text while the others still fill. getItemCount returns zero for
 * a null list and the list size otherwise.
 */
package com.zenvotro.dheorocketdelivery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvotro.dheorocketdelivery.modelClassNameChange.M;

import java.util.List;

public class AdapterClassAllNameChange extends RecyclerView.Adapter<AdapterClassAllNameChange.nameChangeHolder>
{
    private List<M> all_name_list;
    Context name_change_context;

    public AdapterClassAllNameChange(List<M> all_name_list, Context context)
    {
        // Keeps the caller's list by reference, so later changes to that list show only after the
        // adapter is notified.
        this.all_name_list = all_name_list;
        this.name_change_context = context;
    }

    @NonNull
    @Override
    public nameChangeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycle_item_all_client_name_changed,parent,false);

        return new nameChangeHolder(view);
    }

    public class nameChangeHolder extends RecyclerView.ViewHolder{

        TextView changed_client_id;
        TextView changed_client_title;
        TextView changed_client_description;
        TextView date_time;

        public nameChangeHolder(@NonNull View itemView)

        {
            super(itemView);
            changed_client_id = itemView.findViewById(R.id.changed_client_id);
            changed_client_title = itemView.findViewById(R.id.changed_client_title);
            changed_client_description = itemView.findViewById(R.id.changed_client_description);
            date_time = itemView.findViewById(R.id.date_time);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull nameChangeHolder holder, int position) {
        try
        {
            // The client id is converted with toString, so a null id throws and the catch leaves
            // the view unchanged.
            holder.changed_client_id.setText(all_name_list.get(position).getClientId().toString());

        }catch (NullPointerException e){}

        try
        {
            // A null title gives empty text. Only a null entry reaches the catch, and the
            // description and date-time below behave the same way.
            holder.changed_client_title.setText(all_name_list.get(position).getTitle());

        }catch (NullPointerException e){}

        try{
            holder.changed_client_description.setText(all_name_list.get(position).getDescription());

        }catch (NullPointerException e){}

        try{
            holder.date_time.setText(all_name_list.get(position).getDateTime());

        }catch (NullPointerException e){}

    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows. An empty list gives size 0 through the else branch.
        if(all_name_list == null){
            return 0;
        }
        else{
            return all_name_list.size();
        }
    }
}
