/*
 * Shows an import message and picks the screen title and header color from the arguments.
 */
package com.obletia.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obletia.R;

/**
 * ImportErrorFragment shows the result of an import, with any error messages.
 * */

public class ImportErrorFragment extends Fragment
{
    public static final String TAG="ImportErrorFragment";

    @BindView(R.id.error_msg_tv)
    TextView errorMsgTv;
    @BindView(R.id.error_msg_header_tv)
    TextView errorMsgHeader;
    @BindView(R.id.error_msg_label_tv)
    TextView errorMsgLabelTv;
    String headerErrorMsg;
    String errorMsg;
    int flag;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view= inflater.inflate(R.layout.fragment_import_error,container,false);
        ButterKnife.bind(this,view);

        if(getArguments()!=null) {
            errorMsg=getArguments().getString("errorMsg");
            // The flag defaults to 0 when the argument is absent, which selects the header
            // handling below.
            flag = getArguments().getInt("flag",0);
            errorMsgTv.setText(errorMsg);
        }

        // Header handling runs only with arguments and a zero flag.
        if(flag==0 && getArguments()!=null){
            headerErrorMsg = getArguments().getString("headerErrorMsg");
            errorMsgHeader.setText(headerErrorMsg);
            // A header containing " 0 ", a zero with a space on each side, counts as a failure
            // with a red header; exactly " 0 " also hides the header and turns the message red.
            if(headerErrorMsg.contains(" 0 ")){
                getActivity().setTitle(getResources().getString(R.string.import_error));
                if(headerErrorMsg.equalsIgnoreCase(" 0 "))
                {
                    errorMsgHeader.setVisibility(View.GONE);
                    errorMsgTv.setTextColor(ContextCompat.getColor(getContext(),R.color.colorRed));
                }
                errorMsgHeader.setTextColor(ContextCompat.getColor(getContext(),R.color.colorRed));

                // The label is shown only when there is message text.
                if(!errorMsg.isEmpty())
                    errorMsgLabelTv.setVisibility(View.VISIBLE);
            }
            else{
                // Any other header counts as success, with a green header.
                getActivity().setTitle(getResources().getString(R.string.successful));
                errorMsgHeader.setTextColor(ContextCompat.getColor(getContext(),R.color.colorGreen));
                if(!errorMsg.isEmpty())
                    errorMsgLabelTv.setVisibility(View.VISIBLE);
            }
        }
        else {
            // With a non-zero flag or no arguments, only the title is set, and the header keeps its layout
            // defaults.
            getActivity().setTitle(getResources().getString(R.string.import_error));
        }


        return view;
    }


}
