package com.tencent.qcloud.tim.uikit.modules.contact;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.bean.ApplyData;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.picture.imageEngine.impl.GlideEngine;

/**
 * A request that is not yet a friendship (or membership): who sent it, its note, and accept or
 * refuse while it is pending.
 */
public class ApplicationFragment extends ProfileFragment {

    /**
     * The request goes into the arguments under "content", so it survives the fragment being
     * recreated; onCreateView reads it back by that key.
     */
    public static ApplicationFragment newInstance(ApplyData data) {
        Bundle args = new Bundle();
        args.putSerializable("content", data);
        ApplicationFragment fragment = new ApplicationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.contact_application_layout, container, false);
        // Only newInstance puts the data here, so the fragment must be made through it.
        ApplyData data = (ApplyData) getArguments().getSerializable("content");
        TitleBarLayout titleBar = view.findViewById(R.id.application_titlebar);
        titleBar.setTitle(R.string.profile_details);
        titleBar.setOnLeftClickListener(v -> requireActivity().finish());
        ImageView avatar = view.findViewById(R.id.application_avatar);
        // With no avatar url the layout's own image stays.
        if (!TextUtils.isEmpty(data.getUserAvatar())) {
            GlideEngine.loadImage(avatar, android.net.Uri.parse(data.getUserAvatar()));
        }
        ((TextView) view.findViewById(R.id.application_name)).setText(TextUtils.isEmpty(data.getUserName()) ? data.getUserCode() : data.getUserName());
        ((TextView) view.findViewById(R.id.application_id)).setText(getString(R.string.profile_id, data.getUserCode()));
        ((TextView) view.findViewById(R.id.application_message)).setText(data.getMessage());
        View accept = view.findViewById(R.id.application_accept);
        View refuse = view.findViewById(R.id.application_refuse);
        // Only state 1 (pending) shows accept and refuse; any other state hides both.
        boolean pending = data.getState() == 1;
        accept.setVisibility(pending ? View.VISIBLE : View.GONE);
        refuse.setVisibility(pending ? View.VISIBLE : View.GONE);
        // Listeners are set even when the buttons are gone; a gone view takes no taps.
        accept.setOnClickListener(v -> deal(data, true));
        refuse.setOnClickListener(v -> deal(data, false));
        return view;
    }

    private void deal(ApplyData data, boolean agree) {
        // Without a listener a tap does nothing.
        if (mListener != null) {
            mListener.onDealApply(data, agree);
        }
    }
}
