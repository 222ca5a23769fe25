/*
 * Texts and images the agreement overlay shows. The two lists start empty, so an object built
 * without them can still be looped over.
 */
package com.lanrovan.android.auth.model;

import java.util.ArrayList;
import java.util.List;

public class AgreementContent {
    public String sourceName;
    public String sourceIcon;
    public String targetName;
    public String targetIcon;
    public String cancelBntText;
    public String okBntText;
    public List<String> agreementItems = new ArrayList<>();
    public List<AgreementLink> agreementLinks = new ArrayList<>();
}
