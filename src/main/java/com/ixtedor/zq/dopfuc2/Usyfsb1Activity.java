/*
 * Shows one fixed screen by inflating its layout resource in onCreate, with no other logic or
 * state.
 */
package com.ixtedor.zq.dopfuc2;

import android.app.Activity;
import android.os.Bundle;

import com.ixtedor.creditcard.R;

public class Usyfsb1Activity extends Activity {
  

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.zq_com_ixtedor_zq_dopfuc2_activity_usyfsb1);
  }
}
