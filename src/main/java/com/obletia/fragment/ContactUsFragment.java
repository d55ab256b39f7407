package com.obletia.fragment;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obletia.R;

/**
 * Contact page: tapping the WhatsApp image opens a WhatsApp chat with the app's support number,
 * in WhatsApp or else WhatsApp Business, as StudentDetailFragment opens a chat with a student.
 */
public class ContactUsFragment extends Fragment {
    public static final String TAG = "ContactUsFragment";

    /**
     * Support number in international form without "+", e.g. 91XXXXXXXXXX. No number is set;
     * while it is empty WhatsApp opens and asks which chat to write to.
     */
    public static final String SUPPORT_WHATSAPP_NUMBER = "";

    @BindView(R.id.imgWhats_app_us)
    ImageView imgWhatsAppUs;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contact_us, container, false);
        ButterKnife.bind(this, view);
        getActivity().setTitle(R.string.contact_us);
        imgWhatsAppUs.setOnClickListener(v -> openWhatsApp());
        return view;
    }

    private void openWhatsApp() {
        PackageManager packageManager = getActivity().getPackageManager();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://api.whatsapp.com/send?phone=" + SUPPORT_WHATSAPP_NUMBER));
        intent.setPackage("com.whatsapp");
        if (intent.resolveActivity(packageManager) != null) {
            startActivity(intent);
        } else {
            intent.setPackage("com.whatsapp.w4b");
            if (intent.resolveActivity(packageManager) != null) {
                startActivity(intent);
            } else {
                Toast.makeText(getActivity(), R.string.whatsapp_not_exist, Toast.LENGTH_LONG).show();
            }
        }
    }
}
