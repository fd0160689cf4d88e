/*
 * Shows the card catalog in a RecyclerView, using the optional column count from the fragment
 * arguments to choose a one-column linear list or a grid. The list is always backed by a
 * HomeAdapter over CardCatalog.cards, with a vertical divider between rows.
 */
package com.ixtedor.creditcard;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixtedor.zq.model.CardCatalog;

/**
 * 列表
 */
public class ColumnListFragment extends Fragment {
    /**
     * Defaults to 1, a single linear column, when the fragment has no arguments.
     */
    private int columnCount = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // getInt returns 0 when the key is missing, and onCreateView treats 0 the same as 1.
            columnCount = getArguments().getInt("column-count");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.jqb_fragment_one,
                container, false);
        Context context = fragmentView.getContext();
        RecyclerView mainList = fragmentView.findViewById(R.id.list);
        mainList.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        // Zero, a negative count or 1 gives a linear list; for example, 3 gives a three-column
        // grid.
        if (columnCount <= 1) {
            mainList.setLayoutManager(new LinearLayoutManager(context));
        } else {
            mainList.setLayoutManager(new GridLayoutManager(context, columnCount));
        }
        mainList.setAdapter(new HomeAdapter(CardCatalog.cards));
        return fragmentView;
    }
}
