/*
 * Three release timings, each carrying an integer code from 0 to 2 that getCode exposes.
 */
package video.thumbnail;

public enum ReleaseTiming
{
    TYPE_LEAVE(0), TYPE_IMMEDIATELY(1), TYPE_AFTER(2);


    private int code;

    ReleaseTiming(int code)
    {
        this.code = code;
    }

    public int getCode()
    {
        return code;
    }
}
