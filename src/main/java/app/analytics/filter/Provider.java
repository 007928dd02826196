/*
 * Lists the analytics providers; each constant carries a string equal to its own name, which
 * PropertyStore uses as its preferences key.
 */
package app.analytics.filter;

public enum Provider {
    BRAZE("BRAZE"),
    FIREBASE("FIREBASE"),
    FACEBOOK("FACEBOOK"),
    ADJUST("ADJUST"),
    AM3G("AM3G");

    public String val;

    Provider(String val){
        this.val = val;
    }

    public String getVal() {
        return val;
    }
}
