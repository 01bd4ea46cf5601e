/*
 * Static helpers that turn numeric values and possibly null strings or objects into display
 * strings. The numeric overloads write "0" for zero and use String.valueOf for everything else.
 * chgStrZero puts "0" in place of null or blank text, getBooleanDescribe swaps Y/y and N/n for
 * fixed strings, and the nullToString overloads put an empty string in place of null. No state is
 * kept, so every call stands alone.
 */
package com.sylarix.utility.misc;

/**
 * 
 * 修改数值类型成字符串
 *
 */

public class ChgData
{

    /**
     * For byte, short, int and long, String.valueOf(0) is already "0", so the result always equals
     * String.valueOf of the argument.
     */
    public static String chgZero(byte byteValue)
    {
        String strReturn = null;
        if (byteValue == 0)
            strReturn = "0";
        else
            strReturn = String.valueOf(byteValue);
        return strReturn;
    }

    public static String chgZero(short shortValue)
    {
        String strReturn = null;
        if (shortValue == 0)
            strReturn = "0";
        else
            strReturn = String.valueOf(shortValue);
        return strReturn;
    }

    public static String chgZero(int intValue)
    {
        String strReturn = null;
        if (intValue == 0)
            strReturn = "0";
        else
            strReturn = String.valueOf(intValue);
        return strReturn;
    }

    public static String chgZero(long longValue)
    {
        String strReturn = null;
        if (longValue == 0L)
            strReturn = "0";
        else
            strReturn = String.valueOf(longValue);
        return strReturn;
    }

    /**
     * Negative zero also compares equal to 0.0F, so 0.0F and -0.0F both give "0" rather than "0.0"
     * or "-0.0". NaN fails the check and gives "NaN"; 1.5F gives "1.5".
     */
    public static String chgZero(float floatValue)
    {
        String strReturn = null;
        if (floatValue == 0.0F)
            strReturn = "0";
        else
            strReturn = String.valueOf(floatValue);
        return strReturn;
    }

    /**
     * Zero handling matches the float overload: 0.0 and -0.0 give "0".
     */
    public static String chgZero(double doubleValue)
    {
        String strReturn = null;
        if (doubleValue == 0.0D)
            strReturn = "0";
        else
            strReturn = String.valueOf(doubleValue);
        return strReturn;
    }

    /**
     * Null, empty or whitespace-only input gives "0"; any other value comes back untrimmed, so " 5
     * " stays " 5 ".
     */
    public static String chgStrZero(String strValue)
    {
        if (strValue == null)
            return "0";
        if (strValue.trim().equals("") || strValue.length() == 0)
            return "0";
        else
            return strValue;
    }

    /**
     * Only the exact strings Y, y, N and n are replaced; any other value comes back unchanged, and
     * null throws a NullPointerException from equals.
     */
    public static String getBooleanDescribe(String strValue)
    {
        String strReturn = strValue;
        if (strValue.equals("Y") || strValue.equals("y"))
            strReturn = "\u662F";
        else if (strValue.equals("N") || strValue.equals("n"))
            strReturn = "\u5426";
        return strReturn;
    }

    /**
     * Gives an empty string for null; otherwise returns the same reference.
     */
    public static String nullToString(String strInValue)
    {
        String strOutValue = "";
        if (strInValue == null)
            strOutValue = "";
        else
            strOutValue = strInValue;
        return strOutValue;
    }

    /**
     * Uses toString for non-null objects; a String-typed argument picks the String overload
     * instead.
     */
    public static String nullToString(Object objInValue)
    {
        String strOutValue = "";
        if (objInValue == null)
            strOutValue = "";
        else
            strOutValue = objInValue.toString();
        return strOutValue;
    }

    /**
     * The class holds no state, so an instance offers nothing beyond the static methods.
     */
    public ChgData()
    {
    }
}
