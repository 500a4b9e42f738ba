/**
 * Stand-in for the OpenConnect client library (libopenconnect and its JNI binding): the VPN
 * server and the tunnel device cannot be had here, so this asks its caller to fill a fixed auth
 * form (user name, password, group), accepts a filled one, refuses an empty one, and counts no
 * traffic (not the real library).
 */
package org.infradead.libopenconnect;

import java.util.ArrayList;

public abstract class LibOpenConnect {
    public static final int OC_FORM_OPT_TEXT = 1;
    public static final int OC_FORM_OPT_PASSWORD = 2;
    public static final int OC_FORM_OPT_SELECT = 3;

    public static final int OC_FORM_RESULT_OK = 0;
    public static final int OC_FORM_RESULT_CANCELLED = 1;

    public static class FormChoice {
        public String name;
        public String label;

        public FormChoice(String name, String label) {
            this.name = name;
            this.label = label;
        }
    }

    public static class FormOpt {
        public int type;
        public String name;
        public String label;
        public String value;
        public ArrayList<FormChoice> choices = new ArrayList<>();

        public FormOpt(int type, String name, String label) {
            this.type = type;
            this.name = name;
            this.label = label;
        }
    }

    public static class AuthForm {
        public String message;
        public ArrayList<FormOpt> opts = new ArrayList<>();
    }

    /**
     * Byte counts since the connection was made. Nothing passes through the stand-in, so they
     * stay zero.
     */
    public static class VPNStats {
        public long rxBytes;
        public long txBytes;
    }

    public String host;
    public String cookie;
    public boolean cancelled;

    /**
     * Called from obtainCookie on the caller's thread; fills the form's values and returns
     * OC_FORM_RESULT_OK or OC_FORM_RESULT_CANCELLED.
     */
    public abstract int onProcessAuthForm(AuthForm form);

    /**
     * Called from requestStats on the caller's thread.
     */
    public abstract void onStatsUpdate(VPNStats stats);

    /**
     * Keeps the whole URL as host and always returns 0, where the real openconnect_parse_url
     * splits out host, port and path and fails on a malformed URL.
     */
    public int parseURL(String url) {
        host = url;
        return 0;
    }

    /**
     * Returns 0 once a filled form is accepted, 1 when the caller cancels the form and -1 when the
     * user name or the password is empty. The group comes preselected.
     */
    public int obtainCookie() {
        AuthForm form = new AuthForm();
        form.message = "Please enter your username and password.";
        FormOpt username = new FormOpt(OC_FORM_OPT_TEXT, "username", "Username:");
        FormOpt password = new FormOpt(OC_FORM_OPT_PASSWORD, "password", "Password:");
        FormOpt group = new FormOpt(OC_FORM_OPT_SELECT, "group_list", "GROUP:");
        group.choices.add(new FormChoice("default", "Default"));
        group.choices.add(new FormChoice("full", "Full tunnel"));
        group.value = "default";
        form.opts.add(username);
        form.opts.add(password);
        form.opts.add(group);
        if (onProcessAuthForm(form) != OC_FORM_RESULT_OK) {
            return 1;
        }
        if (username.value == null || username.value.isEmpty() || password.value == null || password.value.isEmpty()) {
            return -1;
        }
        // The cookie is made up here from user name, host and group; the real library gets it from
        // the server after login.
        cookie = username.value + "@" + host + "/" + group.value;
        return 0;
    }

    /**
     * Only checks that a cookie is set and opens no link to any server.
     */
    public int makeCSTPConnection() {
        return cookie != null ? 0 : -1;
    }

    /**
     * Blocks until cancel() and returns a negative value, as the session is over.
     */
    public synchronized int mainloop(int reconnectTimeout, int reconnectInterval) {
        while (!cancelled) {
            try {
                wait();
            } catch (InterruptedException e) {
                return -1;
            }
        }
        return -1;
    }

    public synchronized void cancel() {
        cancelled = true;
        notifyAll();
    }

    public void requestStats() {
        onStatsUpdate(new VPNStats());
    }
}
