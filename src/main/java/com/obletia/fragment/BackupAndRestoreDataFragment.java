/*
 * Shows the backup-and-restore screen. It only inflates its layout and sets the activity title,
 * and no other behaviour is defined in this class.
 */
package com.obletia.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obletia.R;

public class BackupAndRestoreDataFragment extends Fragment {

    public static final String TAG = "BackupAndRestoreDataFragment";

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_backup_and_restore_data, container, false);
        getActivity().setTitle(R.string.backup_and_restore_data);
        return view;
    }
}
