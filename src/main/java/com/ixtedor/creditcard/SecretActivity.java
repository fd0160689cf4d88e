/*
 * Shows the jqb_activity_secret layout and adds no behaviour of its own beyond that.
 */
package com.ixtedor.creditcard;

import android.app.Activity;
import android.os.Bundle;

public class SecretActivity extends Activity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.jqb_activity_secret);
  }
}
