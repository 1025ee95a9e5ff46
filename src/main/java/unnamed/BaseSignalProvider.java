package unnamed;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

import com.google.ads.afma.nano.Google3NanoAfmaSignals;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the touch state and turns the built signals into their encoded string.
 */
public abstract class BaseSignalProvider {
    protected MotionEvent touchEvent;
    protected DisplayMetrics displayMetrics;
    protected long tcdnValue;
    protected long tcmValue;
    protected long tcuValue;
    protected long tccValue;
    protected long stkDepthValue;
    /**
     * A copy of every recorded touch; the last one is the current touchEvent.
     */
    protected List<MotionEvent> previousTouchEvents = new ArrayList<>();

    protected BaseSignalProvider(Context ctx) {
        // Read once; later changes to the display are not seen.
        displayMetrics = ctx.getResources().getDisplayMetrics();
    }

    protected abstract Google3NanoAfmaSignals.AFMASignals buildSignals(Context ctx);

    protected abstract Google3NanoAfmaSignals.AFMASignals buildBasicSignals(Context ctx);

    /**
     * A click builds the signals with the touch data, anything else the basic ones. Returns the
     * message as URL-safe Base64.
     */
    public String gatherSignals(Context ctx, String clickData, boolean isClick) {
        Google3NanoAfmaSignals.AFMASignals signals;
        if (isClick) {
            // The call depth at the moment of the click. It is only taken for clicks, so basic
            // signals omit field 30.
            stkDepthValue = new Throwable().getStackTrace().length;
            signals = buildSignals(ctx);
        } else {
            signals = buildBasicSignals(ctx);
        }
        // A null clickData keeps whatever buildSignals set.
        if (clickData != null) {
            signals.clickData = clickData;
        }
        return ByteEncoder.encode(signals.toByteArray(), true);
    }

    /**
     * Counts the event by its action and keeps a copy of it as the current touch.
     */
    public void recordTouch(MotionEvent event) {
        // getAction keeps the pointer-index bits, so pointer down and up events fall through to
        // default and are not counted.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                tcdnValue++;
                break;
            case MotionEvent.ACTION_MOVE:
                tcmValue++;
                break;
            case MotionEvent.ACTION_UP:
                tcuValue++;
                break;
            case MotionEvent.ACTION_CANCEL:
                tccValue++;
                break;
            default:
                break;
        }
        // A copy, so the caller may recycle the event it passed in.
        touchEvent = MotionEvent.obtain(event);
        previousTouchEvents.add(touchEvent);
    }
}
