/*
 * Shows a three-tab home screen in which the bottom icons and the content fragment switch
 * together, and asks for privacy consent before first use. onCreate builds the three fragments
 * once, shows the first one, and restores the last tab by passing that tab's view through
 * clickNavBtn. currentTabId is the state that both methods read, and onSaveInstanceState writes it
 * out. Pressing the agree button stores a flag in shared preferences, so later launches skip the
 * dialog, while refusing closes the activity. A second back press within 1.3 seconds exits.
 */
package com.ixtedor.creditcard;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Toast;

public class HomeActivity extends Activity {
    /**
     * The three bottom icons. clickNavBtn swaps each one between its plain drawable and its
     * variant ending in p, which marks the selected tab.
     */
    private ImageView navImage1, navImage2, navImage3;

    /**
     * Starts at the first tab to match the fragment that onCreate always shows, so a repeat tap on
     * that tab, or a restore to it, returns early in clickNavBtn.
     */
    private int currentTabId = R.id.btnOne;
    private ColumnListFragment fragmentOne;
    private TopArticlesFragment fragmentTwo;
    private MineFragment fragmentThree;

    /**
     * Builds a non-cancelable dialog around the ScrollView taken from the privacy layout. Only the
     * agree button records acceptance, so the dialog comes back on every onCreate until that
     * button is pressed.
     */
    private void showPrivacyDialog() {
        LayoutInflater inflater = LayoutInflater.from(HomeActivity.this);
        int screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        ViewGroup parent = (ViewGroup) inflater.inflate(R.layout.jqb_activity_secret, null);
        ScrollView scrollView = null;
        // Takes the first direct child that is a ScrollView. If there is none, scrollView stays
        // null and the dialog gets no content view.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View view = parent.getChildAt(i);
            if (view instanceof ScrollView) {
                scrollView = (ScrollView) view;
                break;
            }
        }
        // Detaches the ScrollView from its inflated parent, because a view that still has a parent
        // cannot be added to the dialog.
        parent.removeAllViews();
        AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivity.this, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
        builder.setView(scrollView);
        builder.setTitle("隐私政策提示");
        builder.setCancelable(false);
        builder.setPositiveButton("同意", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // commit writes synchronously, so the flag that onCreate reads is stored before
                // the dialog closes.
                HomeActivity.this
                        .getSharedPreferences("privacy_policy", Context.MODE_PRIVATE)
                        .edit()
                        .putBoolean("accept_policy", true)
                        .commit();
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("不同意", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                // Refusing finishes the activity without storing anything, so the next launch asks
                // again.
                finish();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
        Window window = dialog.getWindow();
        // Sizing runs after show so that it applies to the dialog window once it exists: full
        // width and 90% of the screen height. For example, a height of 1600 px gives 1440 px.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, (int) (screenHeight * 0.9));
    }


    /**
     * Bound to the nav buttons. A tap on the current tab does nothing. Otherwise it records the
     * tab, highlights its icon and replaces the content with that tab's reused fragment under the
     * tag ONE, TWO or THREE. An id that matches no case still updates currentTabId but changes
     * nothing on screen.
     */
    public void clickNavBtn(View v) {
        if (currentTabId == v.getId()) {
            return;
        }
        currentTabId = v.getId();

        switch (v.getId()) {
            case R.id.btnOne:
                navImage1.setImageDrawable(getResources().getDrawable(R.drawable.sjb1p));
                navImage2.setImageDrawable(getResources().getDrawable(R.drawable.sjb3));
                navImage3.setImageDrawable(getResources().getDrawable(R.drawable.sjb5));

                getFragmentManager().beginTransaction().replace(R.id.fragment_content, fragmentOne, "ONE").commit();
                break;
            case R.id.btnTwo:
                navImage1.setImageDrawable(getResources().getDrawable(R.drawable.sjb1));
                navImage2.setImageDrawable(getResources().getDrawable(R.drawable.sjb3p));
                navImage3.setImageDrawable(getResources().getDrawable(R.drawable.sjb5));
                getFragmentManager().beginTransaction().replace(R.id.fragment_content, fragmentTwo, "TWO").commit();
                break;
            case R.id.btnThree:
                navImage1.setImageDrawable(getResources().getDrawable(R.drawable.sjb1));
                navImage2.setImageDrawable(getResources().getDrawable(R.drawable.sjb3));
                navImage3.setImageDrawable(getResources().getDrawable(R.drawable.sjb5p));
                getFragmentManager().beginTransaction().replace(R.id.fragment_content, fragmentThree, "THREE").commit();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.jqb_activity_home);

        navImage1 = findViewById(R.id.nav1);
        navImage2 = findViewById(R.id.nav2);
        navImage3 = findViewById(R.id.nav3);

        // Each fragment is built once here and reused on every tab switch, so state held in these
        // instances lasts as long as the activity.
        fragmentOne = new ColumnListFragment();
        fragmentTwo = new TopArticlesFragment();
        fragmentThree = new MineFragment();

        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fragment_content, fragmentOne, "ONE");
        fragmentTransaction.commit();
        // The saved tab id is turned back into its button view. Because currentTabId starts at the
        // first tab, restoring that tab does nothing, and any other tab replaces the fragment just
        // committed.
        if (savedInstanceState != null) {
            clickNavBtn(findViewById(savedInstanceState.getInt("currentTabId")));
        }

        // Defaults to false, so the dialog shows until the agree button has been pressed once.
        boolean policy = this.getSharedPreferences("privacy_policy", Context.MODE_PRIVATE).getBoolean("accept_policy", false);
        if (!policy) {
            showPrivacyDialog();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // onCreate reads this id back when the activity is recreated.
        outState.putInt("currentTabId", currentTabId);
    }

    /**
     * Time of the last back press that showed the toast. Starting at 0 means the first press
     * always shows it.
     */
    private long lastBackTime = 0;

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long curTime = System.currentTimeMillis();
            // Example: a toast at 10000 ms followed by a press at 10800 ms gives 800, which is not
            // over 1300, so the activity finishes. A press at 11500 ms instead shows the toast
            // again and restarts the window.
            if (curTime - lastBackTime > 1300) {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                lastBackTime = curTime;
                return true;
            } else {
                // After finish, the event still falls through to the default handling below.
                finish();
            }
        }
        return super.onKeyUp(keyCode, event);
    }


}
