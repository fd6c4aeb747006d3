/*
 * Fragment that fills two text views with totals from Tools when its view is built, and whose
 * button opens the feedback screen.
 */
package com.example.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * Device info fragment: total internal storage and total memory, and the way to feedback.
 */
public class sbxx extends Fragment {
    private TextView ncsize, yxsize;
    private Button fk;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sbxx_layout, container, false);
        ncsize = view.findViewById(R.id.sbxx_nc);
        yxsize = view.findViewById(R.id.sbxx_yx);
        fk = view.findViewById(R.id.sbxx_fk);
        // The totals are read once, when the view is created, so they only change when the
        // fragment's view is built again.
        Tools tools = new Tools();
        ncsize.setText(tools.getInternalToatalSpace());
        yxsize.setText(tools.getTotalMemory());
        fk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts fankui from the hosting activity; no result comes back to this fragment.
                Intent intent = new Intent(getActivity(), fankui.class);
                startActivity(intent);
            }
        });
        return view;
    }
}
