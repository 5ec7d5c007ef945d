/*
 * Lists Dashboard items as cards showing a course code and title, and opens LabsActivitiy when a
 * card is tapped. The constructor's list gives getItemCount the row count and onBindViewHolder
 * each position's text, and the bound item's course code becomes the intent extra, so the opened
 * screen gets the code of the tapped card.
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

import c.hackathon.labsmarksstudent.Activity.LabsActivitiy;
import c.hackathon.labsmarksstudent.R;
import c.hackathon.labsmarksstudent.RecyclerModels.Dashboard;

import java.util.List;

public class DashboardAdapter extends RecyclerView.Adapter<DashboardAdapter.MyViewHolder> {

    private List<Dashboard> itemsList;
    private Context mcontext;
    private int flag = 0;
    private View itemView;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title, course, avg;
        private ImageView product,heart;

        public MyViewHolder(final View view) {
            super(view);
            course = view.findViewById(R.id.courseTxtView);
            title = view.findViewById(R.id.titleTxtView);
        }
    }

    public DashboardAdapter(List<Dashboard> itemsList, Context mcontext) {
        this.itemsList = itemsList;
        this.mcontext = mcontext;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.dashboard_card_view, parent, false);
        return new DashboardAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Made final so the anonymous listener below can read it; each bind installs a fresh
        // listener, so a reused holder opens the course it currently shows.
        final Dashboard items = itemsList.get(position);
        holder.course.setText(items.getCourse());
        holder.title.setText(items.getTitle());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The extra key course_code matches the query parameter name used by the labs
                // endpoint in ApiInterface.
                Intent i = new Intent(mcontext,LabsActivitiy.class);
                i.putExtra("course_code",items.getCourse());
                mcontext.startActivity(i);
            }
        });

    }

    @Override
    public int getItemCount() {
        return itemsList.size();
    }
}
