/*
 * A titled link shown under the agreement; tapping it opens link in a web view.
 */
package com.lanrovan.android.auth.model;

public class AgreementLink {
    public String title;
    public String link;
}
