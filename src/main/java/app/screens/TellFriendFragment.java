/*
 * Reads sharing values from the Bundle returned by j(), then makes a tap on the invite text open a
 * plain-text share chooser. The shared subject is the app name, and the body is the share message
 * followed by the share URL.
 */
package app.screens;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.h;

import app.LayoutIds;
import app.StringIds;
import app.ViewIds;

import app.util.AppBundleKeys;

public class TellFriendFragment extends h {

    TextView inviteText;

    LinearLayout topLayout;
    public String googlePlusUrl;
    public String shareUrl;
    public String deepLinkId;
    public String shareMessage;

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(LayoutIds.tell_friend, container, false);
        Bundle bundle = j();
        shareUrl = bundle.getString(AppBundleKeys.shareAppUrlKey);
        shareMessage = bundle.getString(AppBundleKeys.shareMsgKey);
        googlePlusUrl = bundle.getString(AppBundleKeys.googlePlusUrlKey);
        deepLinkId = bundle.getString(AppBundleKeys.deepLinkIdKey);

        inviteText = (TextView) rootView.findViewById(ViewIds.invite_friend_textview);
        topLayout = (LinearLayout) rootView.findViewById(ViewIds.uTop_linerLayout);
        inviteText.setOnClickListener(new TellFriendClickListener(this));
        return rootView;

    }

    public void shareApp() {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, e().getResources().getString(StringIds.app_name));
        shareIntent.putExtra(Intent.EXTRA_TEXT, buildShareText());
        e().startActivity(Intent.createChooser(shareIntent, e().getResources().getString(StringIds.chooseMsg)));
    }

    public String  buildShareText(){
       // Surrounds the message and URL with line breaks. With message "Try it" and URL "u", the
       // result is "\nTry it\n\nu\n\n". A missing bundle entry leaves its field null, and string
       // concatenation writes that as "null".
       String  mailMsg = "\n" + shareMessage +  "\n\n";
        mailMsg += shareUrl + "\n\n";
        return mailMsg;
    }

}
