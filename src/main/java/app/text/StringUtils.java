/*
 * Static helpers that build strings, write to logs and preferences, and read a binder from a
 * Parcel; none of them depends on another. Methods that take a builder append to the caller's
 * builder and return its entire contents, not just the appended part.
 */
package app.text;

import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.umeng.commonsdk.debug.UMLogUtils;

import javax.xml.namespace.QName;

import org.xmlpull.v1.XmlPullParser;

public class StringUtils {

    /**
     * Shifts a by b, scales by c, then offsets by d; for example a=5, b=1, c=2, d=3 gives
     * (5-1)*2+3 = 11.
     */
    public static float scaleFloat(float a, float b, float c, float d) {
        return (a - b) * c + d;
    }
    /**
     * Multiplies before dividing, so integer truncation happens once: cx=3, aw=10, bw=4, x=1 gives
     * 30/4 = 7, plus 1 = 8. A bw of zero throws ArithmeticException, and a large cx*aw can
     * overflow int before the division.
     */
    public static int scaleInt(int cx, int aw, int bw, int x) {
        return cx * aw / bw + x;
    }
    public static String concat(String a, String b) {
        return a + b;
    }
    public static String concat3(String a, String b, String c) {
        return a + b + c;
    }
    /**
     * Appends the QName's string form, built from the namespace URI and the local part.
     */
    public static String appendQName(String nsUri, String lp, StringBuffer buf) {
        buf.append(new QName(nsUri, lp));
        return buf.toString();
    }
    public static String appendUrl(String a, StringBuilder stringBuilder) {
        stringBuilder.append(UMLogUtils.makeUrl(a));
        return stringBuilder.toString();
    }
    public static String appendTwo(StringBuilder stringBuilder, String a, String b) {
        stringBuilder.append(a);
        stringBuilder.append(b);
        return stringBuilder.toString();
    }
    public static String appendThree(StringBuilder stringBuilder, String a, String b, String c) {
        stringBuilder.append(a);
        stringBuilder.append(b);
        stringBuilder.append(c);
        return stringBuilder.toString();
    }
    /**
     * Appends the parser's current position description followed by format.
     */
    public static String appendPosition(org.xmlpull.v1.XmlPullParser parser, StringBuilder thrown, String format) {
        thrown.append(parser.getPositionDescription());
        thrown.append(format);
        return thrown.toString();
    }
    public static StringBuffer newStringBuffer(String a) {
        return new StringBuffer().append(a);
    }
    public static StringBuilder newStringBuilder(String a) {
        return new StringBuilder().append(a);
    }
    public static StringBuilder newConcatBuilder(String a, String b) {
        return new StringBuilder().append(a).append(b);
    }
    /**
     * Logs message and throwable as an ads error, then returns a RemoteException with no message;
     * throwing it is left to the caller.
     */
    public static RemoteException logRemoteException(String message, Throwable throwable) {
        Log.e("Ads", message, throwable);
        return new RemoteException();
    }
    /**
     * apply updates the in-memory value at once and writes to disk asynchronously, so no success
     * result is reported.
     */
    public static void saveInt(android.content.SharedPreferences sharedPreferences, String key, int value) {
        sharedPreferences.edit().putInt(key, value).apply();
    }
    /**
     * prefix becomes the log tag, and the message is tag followed by ex's toString.
     */
    public static void logException(String tag, Exception ex, String prefix) {
        Log.e(prefix, tag + ex);
    }
    public static void logThrowable(String tag, Throwable thrown, String prefix) {
        Log.e(prefix, tag + thrown);
    }

    public static void appendChar(StringBuilder stringBuilder, String chars, char a, String string) {
        stringBuilder.append(chars);
        stringBuilder.append(a);
        stringBuilder.append(string);
    }
    public static void appendFour(StringBuilder stringBuilder, String a, String b, String c, String d) {
        stringBuilder.append(a);
        stringBuilder.append(b);
        stringBuilder.append(c);
        stringBuilder.append(d);
    }
    /**
     * The parcel is recycled after its strong binder is read, so the caller must not use it
     * afterwards; the binder is turned into an IObjectWrapper by the stub's asInterface.
     */
    public static IObjectWrapper readObjectWrapper(Parcel parcel) {
        IObjectWrapper a = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
        parcel.recycle();
        return a;
    }
    public static String concatIntString(int interval, String string) {
        return interval + string;
    }
    /**
     * bufferSize only sets the builder's initial capacity, not the length of the result; a
     * negative value throws NegativeArraySizeException.
     */
    public static String buildStringInt(int bufferSize, String stringValue, int intValue) {
        return new StringBuilder(bufferSize).append(stringValue).append(intValue).toString();
    }
    public static String buildStringIntFour(int bufferSize, String a, int intValue, String c, int index) {
        return new StringBuilder(bufferSize).append(a).append(intValue).append(c).append(index).toString();
    }
    public static String concatStringInt(String stringValue, int index) {
        return stringValue + index;
    }
    /**
     * The fragment contributes its toString output between a and b.
     */
    public static String concatFragment(String a, Fragment fragment, String b) {
        return a + fragment + b;
    }
    public static String concatBuffer(String a, String b) {
        return new StringBuffer().append(a).append(b).toString();
    }

}
