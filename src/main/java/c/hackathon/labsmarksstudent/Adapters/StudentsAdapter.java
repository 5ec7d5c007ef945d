/*
 * Displays StudentList rows with name, id, course and marks, and lets a search string narrow them.
 * Two lists are kept: itemsList is the full data and studentListFiltered is what is shown.
 * getItemCount and onBindViewHolder read only the shown list, while the Filter from getFilter
 * builds a new shown list from the full one and swaps it in. Both fields start as the same list.
 */
package c.hackathon.labsmarksstudent.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import c.hackathon.labsmarksstudent.R;
import c.hackathon.labsmarksstudent.RecyclerModels.StudentList;

import java.util.ArrayList;
import java.util.List;

public class StudentsAdapter extends RecyclerView.Adapter<StudentsAdapter.MyViewHolder> implements Filterable {

    private List<StudentList> itemsList,studentListFiltered;
    private Context mcontext;
    private int flag = 0;
    private View itemView;

    public class MyViewHolder extends RecyclerView.ViewHolder{
        public TextView name, id,course,marks,recheck,verify;
        private ImageView product,heart;
        public Button verifyBtn;

        public MyViewHolder(final View view) {
            super(view);
            name = view.findViewById(R.id.nameTxtView);
            id = view.findViewById(R.id.idTxtView);
            course = view.findViewById(R.id.courseTxtView);
            marks = view.findViewById(R.id.marksTxtView);
        }
    }

    public StudentsAdapter(List<StudentList> itemsList, Context mcontext) {
        this.itemsList = itemsList;
        this.mcontext = mcontext;
        this.studentListFiltered = itemsList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.student_list_card, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final  int position) {
        // Positions index the shown list, not the full one, because getItemCount counts the shown
        // list; reading the other list here would bind wrong rows.
        final StudentList items = studentListFiltered.get(position);
        holder.name.setText(items.getName());
        holder.course.setText(items.getCourse());
        holder.id.setText(items.getId());

        holder.marks.setText(items.getMarks());

    }

    @Override
    public int getItemCount() {
        return studentListFiltered.size();
    }
    @Override
    public Filter getFilter() {
        // Filter runs performFiltering on a worker thread and publishResults on the UI thread, so
        // the list swap and redraw happen where views may be touched.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                List<StudentList> result;
                // An empty query restores the full list rather than giving an empty result.
                if (charString.isEmpty()) {
                    result = itemsList;
                } else {
                    List<StudentList> filteredList = new ArrayList<>();
                    for (StudentList row : itemsList) {
                        // Names match case-insensitively as substrings, ids case-sensitively: the
                        // query "ann" keeps a row named "Joanna", but "f20" does not match the id
                        // "F2017".
                        if (row.getName().toLowerCase().contains(charString.toLowerCase())
                                || row.getId().contains(charSequence)) {
                            filteredList.add(row);
                        }
                    }
                    result = filteredList;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Replacing the reference and calling notifyDataSetChanged redraws every row from
                // the new list.
                studentListFiltered = (ArrayList<StudentList>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }
}
