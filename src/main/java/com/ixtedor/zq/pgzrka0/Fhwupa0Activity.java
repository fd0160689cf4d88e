package com.ixtedor.zq.pgzrka0;

import android.app.Activity;
import android.os.Bundle;

import com.ixtedor.creditcard.R;

public class Fhwupa0Activity extends Activity {
  

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Must run before setContentView; skipping super.onCreate makes the framework throw.
    super.onCreate(savedInstanceState);
    setContentView(R.layout.zq_com_ixtedor_zq_pgzrka0_activity_fhwupa0);
  }
}
