/*
 * Feeds a ListView with Name rows, each drawn as one TextView in a bundled font that shows only
 * the name, and narrows those rows by typed text. The constructor keeps the given list as the
 * source and copies it into a working list that getCount, getItem and getView read. The filter,
 * made on first request, scans the source for each constraint and publishes by swapping the
 * working list for its result and telling the view to redraw, so row positions refer to the latest
 * published list.
 */
package com.ixvarel.islamicnames;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

class MyAdapter extends BaseAdapter implements Filterable {
    Context context;
    /**
     * Working list behind every row position; publishResults replaces it, so it is not the same
     * object across filters.
     */
    private ArrayList<Name> list;
    /**
     * Source list kept as passed in and scanned by every filter run; the adapter itself never adds
     * to or removes from it.
     */
    private List<Name> singList = null;
    DatabaseHelper mDBHelper;

    MyAdapter(Context c, List<Name> slist) {
        context = c;
        mDBHelper = new DatabaseHelper(c);
        this.singList = slist;
        // A separate copy, so the first filter result can replace it without touching the caller's
        // list.
        this.list = new ArrayList<Name>();
        this.list.addAll(slist);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int arg0) {
        return list.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        // Ids are just positions, so they change when the filter changes the list.
        return arg0;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        View row = v;
        Viewholder holder = null;
        // A null row means nothing can be recycled: inflate a new one and store its holder in the
        // tag, so later recycled rows skip findViewById.
        if (row == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.list_single_view, parent, false);
            holder = new Viewholder(row);
            row.setTag(holder);
        } else {
            holder = (Viewholder) row.getTag();
        }
        Name temp = list.get(position);
        final Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/cfiveregular.otf");
        holder.ctitle.setTypeface(typeface);
        holder.ctitle.setText(temp.getName());
        return row;
    }

    class Viewholder {
        TextView ctitle;

        Viewholder(View v) {
            ctitle = v.findViewById(R.id.listText);
        }
    }

    /**
     * Created once by getFilter and reused for every constraint.
     */
    ValueFilter filter = null;

    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new ValueFilter();
        }
        return filter;
    }

    private class ValueFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // A null or empty constraint takes the else branch and restores the full source list.
            if (constraint != null && constraint.length() > 0) {
                ArrayList<Name> filterList = new ArrayList<Name>();
                for (int i = 0; i < singList.size(); i++) {
                    // Case-insensitive substring match, e.g. constraint "AH" becomes "ah" and
                    // matches "Ahmad" and "Noah".
                    if ((singList.get(i).getName().toLowerCase()).
                            contains(constraint.toString().toLowerCase())) {
                        // Each match is a new Name built from the source item's fields in
                        // constructor order, so filtered rows are not the source objects.
                        filterList.add
                                (new Name(singList.get(i).getId(),
                                        singList.get(i).getOrigin(),
                                        singList.get(i).getFav(),
                                        singList.get(i).getGender(),
                                        singList.get(i).getName(),
                                        singList.get(i).getMeaning()));
                    }
                }
                results.count = filterList.size();
                results.values = filterList;
            } else {
                // Here results.values is the source list itself, so after publishing, list and
                // singList refer to the same object.
                results.count = singList.size();
                results.values = singList;
            }
            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint,
                                      FilterResults results) {
            // Called on the UI thread with performFiltering's result; the working list becomes
            // that result.
            list = (ArrayList<Name>) results.values;
            // No matches invalidates the data set; otherwise the view just redraws.
            if (results.count == 0) {
                notifyDataSetInvalidated();
            } else {
                notifyDataSetChanged();
            }
        }
    }
}
