/*
 * Shows one fixed screen by inflating its layout resource in onCreate, with no other logic or
 * state.
 */
package com.ixtedor.zq.enqogb1;

import android.app.Activity;
import android.os.Bundle;

import com.ixtedor.creditcard.R;

public class Yrlwac2Activity extends Activity {
  

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.zq_com_ixtedor_zq_enqogb1_activity_yrlwac2);
  }
}
