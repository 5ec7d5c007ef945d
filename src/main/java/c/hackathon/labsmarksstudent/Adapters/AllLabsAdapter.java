/*
 * Shows a list of AllLabs records as cards holding the lab name, maximum and average, and turns a
 * tap on a card into a launch of ViewMarksActivity for that lab. RecyclerView calls
 * onCreateViewHolder to inflate a card, onBindViewHolder to fill it for a position, and
 * getItemCount to know how many positions exist; all three read the list passed to the
 * constructor.
 */
package c.hackathon.labsmarksstudent.Adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import c.hackathon.labsmarksstudent.Activity.ViewMarksActivity;
import c.hackathon.labsmarksstudent.R;
import c.hackathon.labsmarksstudent.RecyclerModels.AllLabs;

import java.util.List;

public class AllLabsAdapter  extends RecyclerView.Adapter<AllLabsAdapter.MyViewHolder> {

    private List<AllLabs> itemsList;
    private Context mcontext;
    private int flag = 0;
    private View itemView;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView lab, max, avg;
        private ImageView product,heart;

        public MyViewHolder(final View view) {
            super(view);
            lab = view.findViewById(R.id.labTxtView);
            max = view.findViewById(R.id.maxTxtView);
            avg = view.findViewById(R.id.avgTxtView);
        }
    }

    /**
     * The list is kept by reference, so the caller's later changes show up only after the adapter
     * is notified.
     */
    public AllLabsAdapter(List<AllLabs> itemsList, Context mcontext) {
        this.itemsList = itemsList;
        this.mcontext = mcontext;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.all_labs_card_view, parent, false);
        return new AllLabsAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Made final so the listener created below keeps this row's item; binding the holder to
        // another position installs a new listener, so a reused card opens the lab it currently
        // shows.
        final AllLabs items = itemsList.get(position);
        holder.lab.setText(items.getLab());
        holder.max.setText(items.getMax());
        holder.avg.setText(items.getAvg());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(mcontext,ViewMarksActivity.class);
                i.putExtra("labId",items.getId());
                i.putExtra("leaderboard",items.getLeaderboard());
                mcontext.startActivity(i);
            }
        });

    }

    @Override
    public int getItemCount() {
        return itemsList.size();
    }
}
