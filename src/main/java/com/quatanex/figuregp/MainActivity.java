/*
 * Launch activity that takes its behaviour from BaseMainActivity and, after the base onCreate,
 * attaches the OceanBonjour singleton through setupBonjour.
 */
package com.quatanex.figuregp;

import android.os.Bundle;
import android.widget.Button;

import com.quanetra.plugin.oceansdk.BaseMainActivity;

public class MainActivity extends BaseMainActivity {

   private Button mButton;

    @Override
    public  void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        super.setupBonjour(OceanBonjour.Instance());

    }
}
