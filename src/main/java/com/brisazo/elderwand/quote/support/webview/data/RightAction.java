/*
 * Maps the string key of a web page's right-hand button to an enum constant; fromValue returns
 * null when given null or a string that matches no constant.
 */
package com.brisazo.elderwand.quote.support.webview.data;

public enum RightAction
{
    SHARE("share");
    private String value;

    RightAction(String value)
    {
        this.value = value;
    }

    public static RightAction fromValue(String value)
    {
        for (RightAction action : RightAction.values())
        {
            if (action.value.equals(value))
            {
                return action;
            }
        }
        return null;
    }

    public String getValue()
    {
        return value;
    }
}
