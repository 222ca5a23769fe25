/*
 * Runs the auth container by hand and prints what it shows. It asserts nothing, so it fails only
 * if a step throws. The AuthServer is started and both auth-SDK host properties are pointed at it
 * before any fragment is made. A web-view fragment for the url property is then wrapped in a
 * ContainerFragment with primary authorization data and committed to a bare FragmentActivity.
 */
package com.lanrovan.android.aappedu;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.android.wacai.webview.app.WacWebViewFragment;
import com.lanrovan.android.auth.AuthManager;
import com.lanrovan.android.auth.R;
import com.lanrovan.android.auth.model.AuthData;
import com.lanrovan.android.auth.model.AuthUtil;
import com.lanrovan.android.auth.view.ContainerFragment;
import com.lanrovan.stub.AuthServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Example of the auth container, doing a caller's part only: starts the AuthServer stand-in and
 * points the auth SDK's hosts at it, shows the web-view SDK's page for -Durl in a ContainerFragment
 * asking for a primary authorization, prints the screen with the overlay, presses its OK, then
 * prints the screen again and whether the page counts as authorized. Run it with
 *   mvn -q test -Dtest=AuthContainerExample -Durl=https://example.com/
 */
@RunWith(RobolectricTestRunner.class)
public class AuthContainerExample {

    @Test
    public void run() throws Exception {
        AuthServer server = new AuthServer();
        // Started on port 0, and the hosts below are taken from getUrl() rather than from a fixed
        // port.
        server.start(0);
        // Both properties are set before anything of the auth SDK is created below.
        System.setProperty("sdk-download-host", server.getUrl());
        System.setProperty("sdk-auth-host", server.getUrl());
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Bundle args = new Bundle();
        // Null if -Durl was not given; Bundle stores the null as is.
        args.putString("from_url", System.getProperty("url"));
        WacWebViewFragment page = new WacWebViewFragment();
        page.setArguments(args);
        AuthData authData = new AuthData();
        // STATUS_PRIMARY together with an id and type makes the container ask for the primary
        // authorization of that account.
        authData.authStatus = AuthUtil.STATUS_PRIMARY;
        authData.primaryId = "edu-app";
        authData.primaryType = "edu-account";
        ContainerFragment container = new ContainerFragment();
        container.setChild(page, authData);
        // commitNow adds the container at once, so its view exists for the lookup that follows.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, container).commitNow();

        ViewGroup frame = container.getView().findViewById(R.id.container);
        // Two children means the page plus the authorization overlay; the overlay is added later,
        // hence the polling.
        AppFixture.waitFor(() -> frame.getChildCount() == 2);
        RunApp.dump(activity.findViewById(android.R.id.content), "");
        // The overlay is the second child, index 1, and its OK button is clicked directly.
        frame.getChildAt(1).findViewById(R.id.auth_ok).performClick();
        // One child again once OK has removed the overlay.
        AppFixture.waitFor(() -> frame.getChildCount() == 1);
        RunApp.dump(activity.findViewById(android.R.id.content), "");
        System.out.println("isAuth: " + AuthManager.getInstance().isAuth(page));
        server.stop();
    }
}
