/*
 * Builds the profile screen, wiring five rows to open other screens. Two rows open WebActivity
 * with a fixed page address in the "url" extra, and three open their own activities with no
 * extras. onCreate reads two fragment arguments but keeps neither value, so they do not change the
 * screen.
 */
package com.ixtedor.creditcard;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 我的
 */
public class MineFragment extends Fragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getArguments().getString("param1");
            getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.jqb_fragment_three,
                container, false);
        // WebActivity loads the "url" extra only when its scheme is http or https, so a row
        // address with any other scheme would leave the page empty.
        fragmentView.findViewById(R.id.person).setOnClickListener(v -> {
            Intent intent = new Intent(MineFragment.this.getActivity(), WebActivity.class);
            intent.putExtra("url", "http://member.example/index.php?m=User&a=index");
            MineFragment.this.startActivity(intent);
        });
        fragmentView.findViewById(R.id.shezhi).setOnClickListener(v -> {
            Intent intent = new Intent(MineFragment.this.getActivity(), WebActivity.class);
            intent.putExtra("url", "http://notice.example/xiaoxi/index1.html");
            MineFragment.this.startActivity(intent);
        });
        // The secret, licence and about rows start their activities with no extras, so those
        // screens get nothing from this fragment.
        fragmentView.findViewById(R.id.secret).setOnClickListener(v ->
                MineFragment.this.startActivity(new Intent(MineFragment.this.getActivity(), SecretActivity.class)));
        fragmentView.findViewById(R.id.lecense).setOnClickListener(v ->
                MineFragment.this.startActivity(new Intent(MineFragment.this.getActivity(), LecenseActivity.class)));
        fragmentView.findViewById(R.id.about).setOnClickListener(v ->
                MineFragment.this.startActivity(new Intent(MineFragment.this.getActivity(), AboutActivity.class)));
        return fragmentView;
    }
}
