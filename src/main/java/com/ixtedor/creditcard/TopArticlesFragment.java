/*
 * Shows six article entries, and onCreateView attaches a click listener to each one that opens
 * WebActivity with a fixed article address in the "url" extra. Each listener builds a fresh Intent
 * from the host activity on every click, and nothing is kept between clicks. A new entry needs
 * both a view id in the layout and a matching listener here.
 */
package com.ixtedor.creditcard;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 热门文章
 */
public class TopArticlesFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View fragmentView =
                inflater.inflate(R.layout.jqb_fragment_two, container, false);
        // Views top1 through top6 must all exist in the inflated layout, because the findViewById
        // results are used without a null check.
        fragmentView.findViewById(R.id.top1).setOnClickListener(v -> {
            Intent intent = new Intent(TopArticlesFragment.this.getActivity(), WebActivity.class);
            // WebActivity loads this extra only because its scheme is http; an address with any
            // other scheme would leave its web view unloaded.
            intent.putExtra("url", "http://articles.example/html/2022/dkgl_0113/56.html");
            TopArticlesFragment.this.startActivity(intent);
        });
        fragmentView.findViewById(R.id.top2).setOnClickListener(v -> {
            Intent intent = new Intent(TopArticlesFragment.this.getActivity(), WebActivity.class);
            intent.putExtra("url", "http://articles.example/html/2022/dkgl_0113/55.html");
            TopArticlesFragment.this.startActivity(intent);
        });
        fragmentView.findViewById(R.id.top3).setOnClickListener(v -> {
            Intent intent = new Intent(TopArticlesFragment.this.getActivity(), WebActivity.class);
            intent.putExtra("url", "http://articles.example/html/2022/dkgl_0113/57.html");
            TopArticlesFragment.this.startActivity(intent);
        });
        // Entries four to six repeat the same pattern, each with its own address.
        fragmentView.findViewById(R.id.top4).setOnClickListener(v -> {
            Intent intent = new Intent(TopArticlesFragment.this.getActivity(), WebActivity.class);
            intent.putExtra("url", "http://articles.example/html/2019/dkgl_0418/44.html");
            TopArticlesFragment.this.startActivity(intent);
        });
        fragmentView.findViewById(R.id.top5).setOnClickListener(v -> {
            Intent intent = new Intent(TopArticlesFragment.this.getActivity(), WebActivity.class);
            intent.putExtra("url", "http://articles.example/html/2019/dkgl_0302/42.html");
            TopArticlesFragment.this.startActivity(intent);
        });
        fragmentView.findViewById(R.id.top6).setOnClickListener(v -> {
            Intent intent = new Intent(TopArticlesFragment.this.getActivity(), WebActivity.class);
            intent.putExtra("url", "http://articles.example/html/2019/dkgl_0418/43.html");
            TopArticlesFragment.this.startActivity(intent);
        });
        return fragmentView;
    }

}
