/*
 * Builds AFMASignals messages by running signal collectors against one process-wide SignalSession.
 * getOrCreateSession creates that session once and registers each string pair with its parameter
 * types. Collectors and getTouchSignals later look methods up by those same pairs. buildSignals
 * fills touch data directly and then runs a short collector list, while buildBasicSignals runs the
 * fuller list from createSignalTasks. Both build methods wrap their work in session.start() and
 * session.stop(). runTasks hands the collectors to the shared session's executor with a timeout,
 * and every collector writes into the same signals object.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;

import com.google.ads.afma.nano.Google3NanoAfmaSignals;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

/*
 * Base class that collects ad signals through a shared signal session.
 */
public abstract class SignalProvider extends BaseSignalProvider {

  /**
   * Tag for the debug log written by runTasks when it is interrupted.
   */
  private static final String logTag = SignalProvider.class.getSimpleName();

  // Set once by `initialize()`.
  private static long initTimeSeconds = 0;
  /**
   * Set to true by initialize, so later initialize calls leave initTimeSeconds and the session as
   * they are.
   */
  static boolean initialized = false;
  /**
   * Monitor for creating sharedSession. initialize() holds the class lock and then takes this one
   * through getOrCreateSession.
   */
  protected static final Object sessionLock = new Object();
  // `sharedSession` is lazy loaded from a different thread, and all intermediate values are
  // correctly handled by synchronization and `volatile`.
  protected static volatile SignalSession sharedSession = null;

  /**
   * Read only when a build method is the first to create the shared session. Once the session
   * exists, a different value on another instance has no effect.
   */
  protected boolean useTestMode = false;
  protected boolean disabled = false;
  protected boolean ready = false;
  /**
   * Copied into signals.afmaVersion by both build methods, but only when it is non-empty, so null
   * or an empty string leaves the message field untouched.
   */
  protected String afmaVersion;

  /**
   * Returns the single shared session and creates it on first use. The outer null check keeps
   * later calls lock-free. The second check inside sessionLock stops two threads that both saw
   * null from creating two sessions. Only the first caller's context and useTestMode are used.
   */
  private static SignalSession getOrCreateSession(Context context, boolean useTestMode) {
    if (sharedSession == null) {
      synchronized (sessionLock) {
        if (sharedSession == null) {
          // The session is built and fully registered in a local variable before it is published
          // to the volatile field.
          SignalSession session = SignalSession.create(context, "36O0nCwNrSdcmVfBoHzCU41tq5lUK2btWJAs3Y48ljg=", "8CeljwuGv+SRVB0pZCs5feMWA4QPx2de+dDwImbUwRuApUu2+JJ9tJ3RhkuDydyHbeQ9vMFlViLJqUGldodYbfG+A9AkvQslcKJqugQi3WFWVA2X/I6I/lIop9DxP6l+Q097QOXxvtK67s6j0jhrraZx4VsC673mWio8Bs1b7rGXT4tFsO9X06743svrbK66fo1k53TufiVWDegv3PASpjcs6c+4GPQckI3qug67hyGM7IIwxj+0qirWmdGvZXypgIbNFix0cTpKls/q2ePzRoV6EMDpY/Rj0MluO0qJO/KsEyRN5M6d370zoY74PmWPrA1yDQL/efG069Tjuw/8++C4iJyMJiJ5PYwoU57SlKSC2bJXphBzNYfgLgThEB0bf4/xxrJVFHy+6lvT0CY6HRkhagpwe2NT230j8b/7+f08R49fIXcuDkegIE0ZjtsJJ/2R+/K0urP/zSqiCOF1BSnux8/lG9hYV0jY5oBRhLzThQBQGmGlJ+pmfh2j5tDc2CVG+hAeg2f61P8Q7mD7COIMlGXKwAJEOR0ecjummlNJRV6OpbjLj3ux5QQ3D4ue4XYAUvGuye7yC6udRc20z6IMuALdui+tZqqbGJorWYQc1wjNghICpuXAM4xaM2x8rsj3XTMLrZJSeYl6VxFknRjyhGTyzI7AnNIam1wZETQCUHbseh7WpcAzSJ2wal73NokZlspxGMcPdGf2k8/g8sJjAPGRxDBLcJ8tW2TS7mdEFAzgKUDACuRBdwXPA/HoII7oX8c4g1XqY0Iu+KCqpRXB9U0svd69tC2bH+e4l7lim7SasgsIVRzL97nGkubVYOCstI1MG7nLbRfpvLl12UXgx7B5w3g3Tujqx2/R+zN8g1R6WN5nl9QnVrPI9VO+g06++Zs0T+GJsqaVdQxStaoGq+HV87c0BJMfFiNVALzslxlGjZZ6gLgc+62TqIfkqM+dARtsEQSv+pgObHuWZl0RlmCoOGXoLgZbCHgEhlIcDy9+b5S/crEUp/444Ofsz34PdWQtDzJ0mW0MeouUSBB74sZrb0MSmd3grskgx7M9BYoR7Q/X0st0X6KeKnqYkNOcvkN7vObpM5GV+STUKZ3xte+5zx2SLebkRgN1eiXXkRFWPllNAzzD/Fa43F9xV60S18KIeayccnKcdEXnc2UCD1BYVq7OA5E4S8GNTTRu4dTkiInZos9XR/SfgYlXKHktDM+uwasQJWyA4Tc2vXCtnxhKC8bKFM+LX5cl10xfrf3FimwkR0OF+bPYfd3rOJhdr+rDNZl7Dd6JwpqfI7c2OTszAjW+kx29p7qf2Tsx9MgXEmZhl4z4+NYviqi8WUT3P4hEjWbA4B2xTAQmvBzrPzD8Y6T2NYWpPM6SrHsN3CtcoO+Ln8Dz+y/0/2Dk3ohenEgyzvNkKIPGaKIcGz2l46CUC+kYN1RFoKLPlW339GVm34g30q6R/6tRUOVXNnvaesNK/5gQ8sSpGzC0g9P53quJzR686vOOblLh5q/YCWdTm4216pnAgOaxsSIfqg7s7FNNXt1xtnWha4J9PGu8bD2BuPmbmckh1P4xxX5NW110ffmYoYvPf8lpSA+7KEHn3q7M2GeSqCU35yUvA+fsmREwkbIOGMQe0MTooyBUuoiiS4ZpGlg5N+iqnO+sQ4JvPPfOXYh9vMm4S9UMW4zo3dtsjXjtcEx6UBvn0lnq2mnZKz9+rhMzI4P5RXwwAuz+VDCr2BJZrn/R1gn8XjFc9a5CwXhnd7X2vrO9Xx6UhQu2CR44yfUhCqXocHeKzzQzRHV12t38JkWV96S/+w+jlHkVTjVW0VCoCZBkTKR5p1bedh6Xa7FxtybeubQILzLxfwnqFTg8NUSGHXtpsTig6iG5vHCFMvULslQ9j7eHC/UeIfDV6sWrzDErno+NZm6yyvuyAadSjZPENjO6eLoiKMiQHYnuqU+KIC2YGtn2sopr2Mr5lQO2Mk2DO5ebCVLUfM2XDgFpe81ugiyd5EkjtH+N+tqRnGsVeFdVLZFfe2xtVe2blLoVVqDBSEHMsK40WXwhNovxqyrmKOG9jV4JtfCphy8x+1GHUkHC8o7ojKqFCrgFuYm78SfCGA2VUaBmPRywUCUsh4/PSAiELnb/+wg+JQTlEzStarhhb0Nbd0roGPIViTCPCf0D9l/bKwtV6hOqMU+UHaU2h6Rv1bQZcblM1W8H002k1k4mdXyez2BLlBlqrGap7Njx5JdZKn6kdaZhX5pEB1RxpUrrzfUMPPHYFHnS+iX2ir9ycaytNP3ToTwlqRguTlQX9v5pp126hNaGjwJXMMBdF+nfnm7G7X/NSg3YKkjit1wTJ85QHz/UnoofAj//EYjClWZRgKXtYjZTDBHtfRKfI4GcPJZ68a1foZjQANeQzSf9+u/o7dOV+koLU0Ahy7RXYfQnaUL1GQ2RAKchRuYJqQSTCxRDsdEfjhT0+pCuKi5khGzshGEu9JDGf4czXycgu0NGJlT1y0Y/2aN509ocPjLbeVxBnBUF49W+Zju4yPthb8tnDwlA5jdKNvFTysF9sLJNw3jxkTGaQwPaOKpLGKeYHzbB/kTN33oluQ3KtMS2Q23rbXqF9ZTT6ryNpzUwJwliLF5lpZB6HaCMhVRpkauVPTMa71vR8FG91288RPRZSLa9VqvD7WXtZEVu6Mt0210yJnKoodDhZkdSJN6XuEBdG9QNmT1MwMVPSVtpvncNRlFw9JFpo8Ea8Gr8RO5gzy2Ufbl1wYX+91KFdJ+IlEDDZJtMovhQm0ycDN+7Zxz+UbzqG4vQN87OelEJaP6SunUFZj3X7uo45ez807WkvnMtnDGZPlRGBtcXWw7mHlxuF2VbSm5mREERgkHme4XkUFnnlDn313lvbSCFmloiOJItNgIxaIdNq4qf3PNGoBZzaydZqmVtQwvqsrF+Dhsda1Z2vUr7qXE4+v+mo/7OFkAfyexwePQT5Kw5c93flKvlJSFpGxwgVVBcPE7bT4DKjoQKbSRBW1/6Uu7aXdgHBI8uUl7KFwf0klGBM2Ryc0ylng4QdAWXADmFdok8DHfxot3JTDd+rw0jNqyDDRoxQelQvmdjINGGdVnwm+JuXrds2WheqiWWU/UixMzKqhLV6J/o8dgjTG+lbYUNvAFFwyzLRo9iAu/ZyegwmG1c8vWky7QHrSzXoySckSv04vVACUw1IsVlCKuKD6hDAFCMLNGKFUWNgkwasI6Uf8/QdlaA0cEEWvttWmM8fe6MNOgXcTseN4NsojrOFCIZD3uvc/Qaskar3iz1p9oatwx4Xep03Ve/l7boVrJu1szcq1fvmINnko9oP6GQUUAlxPbofXFlv36jN1EjUuLJYL3qSoqCL4mDbp1Nd7CKDfW84P+Jz4c3O7oPVFnBRhMH/8VpVGoPge3tyKkL79HL73WwFUESkvDDWGhw4oN2EMsj4MPis9fwUivmEFAaz6Kjr7izQUEbHWGRUiNGybTaEZawTuGoY0WZjMIwLapMX0EGSsy9u9KCo2qH2cciso8I5ebDJqdHqVaVb+VWnqnujjGOZ9klUk0ciDmej/bv/9WQo7UkOxrb0oAJpTbpUzOrphO2I2bvajfCyNGZRZjTTh8CHaUHErIrbmtdoY8MDu42v4GYHjkadniokRnEVBeGA/m0lK/LlOXJfaFJbNSKSfX7LnR510w17MzO6wkmfYKVRYFM+DB0yw6Q2Lu+YI4m4eJbSFOem7SAY0WALo9bsMCq6hzn1eXRQ1DqgPU5BQujxPCNnVu9X1CbF/UEOL/d5M7l3wJA/map8FdI7af6CzM+M+iHXByG0U0EyO+lCnvtjQV6A+6zrTJ7Fe2UkFwxL6XDJGkOg01j5bAC3SRExzRJxyhTLwhU5Mk4mOBs9d4yBF9LdGpIyHfq89QWXxd2SDM6+DUw1TSONhitX7JHfG1yUAIb1rpcGkYBodM6xbdV/xPddTLysAuz2ad6rEcxuOytw1i5OrTRPIeXTDSwMlVS2aJ1ASzjOwrvpzSTBQa5afHSfQSl51rBoEyQag+ZRFiMZ5o/sl1UqyNhnGIV7WYHgh6W3RFQ3mBLsexhGm2xagS/beo6R77p9LzfpVhwgn4d+ceEt1q+NUJM+m5KyhVP2NjEMJut1J9ARQj7Rnkwd8lfXnrax9I3sVbRpyXwTBOT0p1a7eOsKbXW5n54tKjZU+U+xrol6GQd3g7ZlTaY7LQ3KocSfsqeDc+yLldzdOmqvgvkV24I+qOJ0KB0PqDswnXIUfpUbSehlk7g39li1dvL/hSACDl6okqlLE3/HO1Zh2216G11n5NSRXAa1LIrtfQhjXuAqbtIhcEnMDeqCr5kKsO7HSmNOS1K0+f8PlXZGRc6N53ARiXjyo8ttzpuFje1NMoeb3xyOgN2QhGcafhYW/PgWBQn2KXcnJgHLc9PWMCAJEwBwxu62dwVMI1dpfknXkcab8X/zoNwdiha4+dB6AcAwN8cQfhcN9gGaRaOqlnds0m8MfkBcUiBO35eU1eoxv77017CS8q1RzKmlzttwJ4Mu3LcAqKkpC5+g/5Bo5oAZ65pnY+vyW+UAdFwofLx5eQrRc6zluSXMXRM3j1KhbrhVvOhriZgnIuwWSNn2pEc6fDeVMqtYap/ySKTu11RedfgkM3YIkjmpSGD6Dym3vhPdbvyX2ymTMWv4VfKFKs2qmIFF/6QSF7xGXL4vZScTrKIwClx8zZqFaNfqQmqSsDqTQB8q34b2u2Fmyz8V1daUvHgvH8gJ112dawKjsMlx1NgL8E5bIc0Wrh8oS57gVpFdhB+Ma0UJkj+E/sEoEaWzgjuavLPwkipDCmbsyZLihHnyhVHqvg8qlb53gWXLAPejvFKKdvEcDiitnYE/ruFc+Um11j05Tk3UCArmUPV9J/ca5tp/KyePxUdAvvgJmnyVecy1xQUZt+bb4iTZmGFY2Rv3vmPUpwn9w4Kv9jZlO1AZOve0jqM38ydTJWOp6acFxggpNa4z4IUSjZk9bivIUG3MWxmeweqjcq3mASznbeYZpkoxj+XyGCpbs5ppMIy3ciNFMB6hG6LtuiXr3ojprSrbFmC5Knc2u+VEnKezuxuzB3tfoX9+Jy+Huh++8iyoLJ+ARWMfkjQ3r0+pamz0BuVH7ixoWL3QUfkL0hbBoVlzG4iE+iO/GbQS54WoRrY/zD7lJBVBurt8YJ/1SwmIIEykb9QSSsIZtTDh8A23NkXUZQnSzyy2YfFH/BzQ1BJBZg1wftD8t1Kjd/Wi5pWQBynC6+JaGpQco9vm93cyfjaXBs+CaYKNrk99dflF3771EQRJRFcwcVPafXxZbZVg6TBKGg8GfQEHi/JvRHB6EA1CM/kMgeTor0zBj4TXou+NQfT367dRjeEkeRVU/7Wt87teoFKTWwxeekXNSWa44wfIU03Hg9wY+3rfXAJWsH/mU0/FVgvFmsWjiD2nMmWCYXWEMe618//8ff2S8LA9/LAeN1KwzMUB1k4Oy57NgOQs/jmkaQ79+arfLf3XnEAQDyxL+qlvj08h6Fr3KwZj6NIwcy+6e7N3BZUwSKQ9pexnbt8qgyeUdN2fs/5ktKePXmd+oX+l7yqQ6D7MkBRjBk6zdaN/rsJm7f+P5RyRgxUZ+SLydIus8kkUzB0DDXqfsRCavNVOrkuQVtIGkkgXQ5kqyPwgAoLBNfutsMU0p82DDJtp7kbA47dwcorXv4apf1/umVOF8UhJGWXNMYrOCDauncA/UWBPpdSLJ6nAIDDMOhYmboWvnECLOSFVKjbMWZRcb3hz5LgOAVhmNtNTZOltsmUH4an3dNBGUggCTAMAxIaTlVMfpr77tuA3WBhtVbYEe/S4hn1uSH8Nv0RXGPRTs+NvcQ+RpP0pJvzV/9nIuGi6HU9EPXJ9XzmW81UxuidzVi2dBhpNHu7fw9snyjMjw4GQYn7UVP3Q4R0TIJ9YIFTFfsJthT0Sn49ptTrIucQGSUrWmIjlZGr3uh3926zz6grQ8XnCnWRQPCIRx5IVM2DOzshAVzuZTJfafKqAt/tWDdQ9pinmkE/xoc1z8eChb9xaJZcmBkzvS+eLPzkF3Zyo81VMl7Pkv2yZInHtX+uIWCgAsPz5ZKoF4w/IfGGelC6DkQcNK3VwWzKeGifVNO6EOgpAg795gOspp0uKU5Q1A3ltZrH9e1Hj/JE91+hcbu9xsDl78ytOz6ftjJn5XhVmMvijn3ZvOhqdSwiqdlAWVmfLA0oBI99JhnzG42ft78zKxe7hG8bJMcTz82leyceB8ghfUMOboF1JsgVlrK1ZhrIay7prW/29ZD4DijMwVBcy9ITkCRnHOU5+b7HhcwDeSETAvTkvxmYeHwC9J+odTkRFp3niVLW+OENqFsX+vUugEVNjC4Eg723RGX/mJ0vm+PxQdYFhJw7/QzLqNYgZprLhdQLXqWStbh/Xcoc8iUG1gWhTV/Wvm386anDNsKbO825BNMq7Td25pzd8kkgdUcIxRqUKo3NXEVrI/Ij5sbsfq5/UPydmvwLr09Ql8O51geBE+lpv4d2ajY0k8ZZvAc+m6bFar/46MyOXkvc57FnEliPMoa8997gYfd71pGVvecQqUtGyFidqbQRzaBAtN2JyYiLhOnBYN5p8ScQcT+S8SCi2RpalaJREdeRmTTJ26ZJPwpBt3XYhM0K783GGwiXYiysqrML+UyeTQmmZYv6trc87k8KuMePlTXmcGfpOiQ82UtCb1c6ORywDi3gJJ87L2bJkylVCW0bHs0zgSVcLgzGrg+vu3zh2SvrrKUPLbkVX3bzyeZ4HRwQaDwg7QWXB9U9Yzc5lFy1H7QehuOIxG78eyd+4jWo577hwDuO/8Jvpk35Dra+K+BY8BxA2oZ8bKYLKz/VU79Pvf4DA5sl3sddleou+nFotb8liHvkc8f8NbfPEnkMReRtrYEzpSlDyeY7infkKunjhZtiwuEnmKBGCfIOxJBE0T/trNn2Rxdm5I+YjDHV13xyfud92L47MKGlBI8qoC6ADnb1ws21qXNPCO4bSTqQ36ty9El55mjrkJa/pCBPA30vEbI/P4eQFn6MtNrMJiofPorXp+Re58XoUYU7MHWD8sRLdiM6MzFQTLfZlShWYxXcD6C2WlsSRwE0mx4m5CMfJxU=", useTestMode);
          // The ten pairs below this line take a single Context parameter. registerMethod receives
          // each pair with its parameter types so that getMethod can resolve it later by the same
          // two strings.
          List<Class<?>> contextClassList = Collections.singletonList(Context.class);
          session.registerMethod("xymDVBol1xuooGy7dsv2TzKlycnW/dWffMmXhKMagmadINGl449pK4RhJLlvmJCW", "T3RLlTbizo+QotT52NpvzDEabc1DrqD50E2mV+v6TsI=", contextClassList);
          session.registerMethod("gRxPFTff9FX4AexVSIUlX63NvJETv/OzG/Ebmnfd/o5qpnX+OfUlrQBcbCbBbaXY", "xr4VRiXE9Ty4y0biMYU+YC+FlXQPs6nuEJ4FDItXQAk=", contextClassList);
          session.registerMethod("SSIizQiaWfJvF4ditgNUy2E3Gzrkj/98cFcNV7C2CXHQTtetMlo+CUQ7LfcjEKCv", "yKRPCLknWicxd2dOxmjwvcLpoIW5vciq1fn52BNomD0=", contextClassList);
          session.registerMethod("TteMfafH3upWUYGtL0Q7Hyv4jWjsc/pF9IZFaOvGRDmSqAMiCddWCzoHC6/xlFIR", "YiL12ia+QmEZ0GpWJZQSntadpQ0eGFEiJpsaL8JR0qo=", contextClassList);
          session.registerMethod("K0PgDsIT941qMKpVcoZGAaV/xD4rtEwmduee3x3dM8YD6Z3OgD/KIiTXey/sass6", "8hNSxFYAAjP5Pitf/xsNg1I6BW+T1YDLRrrbN9K5fX4=", contextClassList);
          session.registerMethod("SMA++rHl7gpWxJM681ZEP8C8q0i5ehVeERV1Yb+VdVZE9fqYajuedQcYq7LBVTop", "aP6X3N4afRs+rik18WkMsp92Tti72bCbY5VXTKpIVQg=", contextClassList);
          session.registerMethod("yzwdE5onAblrIcdPWoYaEGQ9x+Wcv4TnoEy+7V5mHcGsubEqQg0LCVogKPQZ1/z0", "ojbwt3RAuBLE38fxPYOvUH/AOcutDaad1vaWsXgAwxI=", contextClassList);
          session.registerMethod("V1946BueysXfOuHcEfXzpGh+kzQzo3xHumXYAV6Y2l3vHkYDwHVjq/SQDblG4yn3", "9FybJxV0bqQiIOZwgZpHsmYRVRUZImmi41CB/fWMVTk=", contextClassList);
          session.registerMethod("xFp7WfYhTTCe6NZU6nmHRdhrX6pISXJfc68jEK97CQmMSMKFZqDcTcCFJYc6iJK1", "y6UajEGZcHk6rthopclQI/JAb8Xtj6Q81kOHnypm/Mn=", contextClassList);
          // This is the pair that getTouchSignals looks up, and it takes a MotionEvent and a
          // DisplayMetrics. The same pairs reappear as collector arguments in the build methods.
          session.registerMethod("MXk256ofUgjbzOLoody1Q5PphDyWZRIlphs8g9RWOmBZ3IMOy0PhJyL5LK4xEdNm", "1tq7itRIBOrOCvf99pCr5YFhtsKlH2+OVle3XfJHpaH=", Arrays.asList(MotionEvent.class, DisplayMetrics.class));
          // Methods without parameters.
          session.registerMethod("ywwEQvGu/uHlMgavq7JzXhANhp+ZjfiE+vT4BchpIjiTAEJoerudksGsMnphomkd", "O+cR8Y/NLgdQkNsmpyPVNZnTcVT/Zz4kzMDaEU7pZ9E=", Collections.<Class<?>>emptyList());
          session.registerMethod("Tn/El/JJ3uGhiDiopm1bKBREhqcPVQzIa0LUeL1b7e6HCiQCFfjAQ1F6BSdTkGYt", "qmQD2QMy+2V+CtWOS6i+bGKdOaehFUOH70yuzmTXUOM=", Collections.<Class<?>>emptyList());
          session.registerMethod("yB0atglm5266gyU/V3PuyOnvFMY3J1iSYLjcz5EZFSNVIMe0NAK0xbnRBhAQtD9A", "UeE3qeSNcHmQXXldJ+EreLqp2jpsPpErurS9S0/4mHo=", Collections.<Class<?>>emptyList());
          session.registerMethod("UBMsBqTVzsNQMlxaO5KvDoxxPPJUdwh91tRS+SNRp3+/aRV9KsNFz3ml7FEYofRM", "8qyG5XxUx4TcAM3YvDCI9C/FV9iydU0IFn0ipVR2bX0=", Collections.<Class<?>>emptyList());
          session.registerMethod("9z5lUL/5NtB8xRGi/EPdwji7w5RpGL+GA6JwnFnzE5ijN8Xccr6HPou64eOMCUx7", "I9lu4Y5yXdBTHOca2qUKN9iT3E1AE2ZwvaXTOjtl3jc=", Collections.<Class<?>>emptyList());
          // Assigning only after every registerMethod call means a thread that reads a non-null
          // volatile value also sees the registrations made before it.
          sharedSession = session;
        }
      }
    }
    return sharedSession;
  }

  /**
   * Builds a full signal message from several sources: touch values from the current event, the
   * five counters, earlier touches, and then a short collector list run on the executor. Touch
   * failures are swallowed so that the remaining signals still get filled.
   */
  @Override
  protected Google3NanoAfmaSignals.AFMASignals buildSignals(Context context) {
    Google3NanoAfmaSignals.AFMASignals signals = new Google3NanoAfmaSignals.AFMASignals();
    if (!TextUtils.isEmpty(afmaVersion)) {
      signals.afmaVersion = afmaVersion;
    }
    // start() here is matched by stop() just before the return, the same order that
    // buildBasicSignals uses.
    SignalSession session = getOrCreateSession(context, useTestMode);
    session.start();

    try {
      // The returned list is read by position: 0 and 1 go to x and y, 2 to tct, 3 to tcp and 4 to
      // tcd. If the call throws, for example because touchEvent is null, none of these five fields
      // is set.
      List<Long> touchInfo = getTouchSignals(session, touchEvent, displayMetrics);
      signals.tcxSignal = touchInfo.get(0);
      signals.tcySignal = touchInfo.get(1);
      // A negative value at index 2 leaves tctSignal unset, so -1 adds no field while 0 is still
      // copied.
      if (touchInfo.get(2) >= 0L) {
        signals.tctSignal = touchInfo.get(2);
      }
      signals.tcpSignal = touchInfo.get(3);
      signals.tcdSignal = touchInfo.get(4);
    } catch (SignalException sigErr) {
    }

    // Each counter is copied only when it is positive, and zero or a negative value leaves its
    // field unset. For example, tcdnValue 3 sets tcdnSignal to 3, while tcmValue 0 sets nothing.
    if (tcdnValue > 0L) {
      signals.tcdnSignal = tcdnValue;
    }
    if (tcmValue > 0L) {
      signals.tcmSignal = tcmValue;
    }
    if (tcuValue > 0L) {
      signals.tcuSignal = tcuValue;
    }
    if (tccValue > 0L) {
      signals.tccSignal = tccValue;
    }
    if (stkDepthValue > 0L) {
      signals.stkDepthSignal = stkDepthValue;
    }

    try {
      // The last element of previousTouchEvents is left out. With four stored events the array
      // gets three entries, at indices 0 to 2. With one or zero events the size works out to 0 or
      // -1, and previousTouches stays unset.
      int largeTouchArraySize = previousTouchEvents.size() - 1;
      if (largeTouchArraySize > 0) {
        signals.previousTouches =
        new Google3NanoAfmaSignals.AFMASignals.TouchInfo[largeTouchArraySize];
        for (int i = 0; i < largeTouchArraySize; i++) {
          // Only x and y, from indices 0 and 1, are kept for each earlier touch.
          List<Long> touchArray =
          getTouchSignals(session, previousTouchEvents.get(i), displayMetrics);
          Google3NanoAfmaSignals.AFMASignals.TouchInfo touchInfo =
          new Google3NanoAfmaSignals.AFMASignals.TouchInfo();
          touchInfo.tcxSignal = touchArray.get(0);
          touchInfo.tcySignal = touchArray.get(1);
          signals.previousTouches[i] = touchInfo;
        }
      }
    } catch (SignalException sigErr) {
      // A single failing event discards the whole array, including entries already filled, so the
      // message never carries a partly filled previousTouches.
      signals.previousTouches = null;
    }

    // Every collector added below writes into the same signals object and gets the trace slot
    // taken once for this call.
    List<Callable<Void>> tasks = new ArrayList<>();

    // Without an executor no collector is built, so only the touch and counter fields are filled.
    if (session.executor != null) {
      int traceSlot = session.getTraceSlot();
      tasks.add(new OsVersionSignalCollector(session, "yB0atglm5266gyU/V3PuyOnvFMY3J1iSYLjcz5EZFSNVIMe0NAK0xbnRBhAQtD9A", "UeE3qeSNcHmQXXldJ+EreLqp2jpsPpErurS9S0/4mHo=", signals, traceSlot));
      tasks.add(new UptimeSignalCollector(session, "ywwEQvGu/uHlMgavq7JzXhANhp+ZjfiE+vT4BchpIjiTAEJoerudksGsMnphomkd", "O+cR8Y/NLgdQkNsmpyPVNZnTcVT/Zz4kzMDaEU7pZ9E=", signals, initTimeSeconds, traceSlot));
      // cpuBuildKey and jbkBuildKey switch these two collectors on for this path only.
      // createSignalTasks reads the separate cpuTaskKey and jbkTaskKey instead.
      if (Settings.getInstance().get(SettingKeys.cpuBuildKey)) {
        tasks.add(new CpuSignalCollector(session, "UBMsBqTVzsNQMlxaO5KvDoxxPPJUdwh91tRS+SNRp3+/aRV9KsNFz3ml7FEYofRM", "8qyG5XxUx4TcAM3YvDCI9C/FV9iydU0IFn0ipVR2bX0=", signals, traceSlot));
      }
      tasks.add(new ViewSignalTask(session, "xFp7WfYhTTCe6NZU6nmHRdhrX6pISXJfc68jEK97CQmMSMKFZqDcTcCFJYc6iJK1", "y6UajEGZcHk6rthopclQI/JAb8Xtj6Q81kOHnypm/Mn=", signals, traceSlot));
      if (Settings.getInstance().get(SettingKeys.jbkBuildKey)) {
        tasks.add(new JbkSignalCollector(session, "9z5lUL/5NtB8xRGi/EPdwji7w5RpGL+GA6JwnFnzE5ijN8Xccr6HPou64eOMCUx7", "I9lu4Y5yXdBTHOca2qUKN9iT3E1AE2ZwvaXTOjtl3jc=", signals, traceSlot));
      }
    }
    // runTasks uses sharedSession's executor rather than the local session. Both refer to the same
    // object because getOrCreateSession returns sharedSession.
    runTasks(tasks);
    // stop() runs after invokeAll returns, which happens once every task has finished or the
    // timeout has passed.
    session.stop();
    return signals;
  }

  /**
   * Builds the fuller collector list used by buildBasicSignals. It always holds eleven collectors
   * and adds the CPU and Jbk ones when their task flags are on, giving 11 to 13 entries. All of
   * them share one trace slot and write into the given signals object.
   */
  protected List<Callable<Void>> createSignalTasks(SignalSession session, Google3NanoAfmaSignals.AFMASignals signals) {
    int traceSlot = session.getTraceSlot();
    List<Callable<Void>> tasks = new ArrayList<>();
    tasks.add(new IntSignalCollector(session, "xymDVBol1xuooGy7dsv2TzKlycnW/dWffMmXhKMagmadINGl449pK4RhJLlvmJCW", "T3RLlTbizo+QotT52NpvzDEabc1DrqD50E2mV+v6TsI=", signals, traceSlot));
    tasks.add(new UptimeSignalCollector(session, "ywwEQvGu/uHlMgavq7JzXhANhp+ZjfiE+vT4BchpIjiTAEJoerudksGsMnphomkd", "O+cR8Y/NLgdQkNsmpyPVNZnTcVT/Zz4kzMDaEU7pZ9E=", signals, initTimeSeconds, traceSlot));
    tasks.add(new OsVersionSignalCollector(session, "yB0atglm5266gyU/V3PuyOnvFMY3J1iSYLjcz5EZFSNVIMe0NAK0xbnRBhAQtD9A", "UeE3qeSNcHmQXXldJ+EreLqp2jpsPpErurS9S0/4mHo=", signals, traceSlot));
    tasks.add(new ScreenSizeSignalCollector(session, "TteMfafH3upWUYGtL0Q7Hyv4jWjsc/pF9IZFaOvGRDmSqAMiCddWCzoHC6/xlFIR", "YiL12ia+QmEZ0GpWJZQSntadpQ0eGFEiJpsaL8JR0qo=", signals, traceSlot));
    tasks.add(new TimezoneSignalCollector(session, "Tn/El/JJ3uGhiDiopm1bKBREhqcPVQzIa0LUeL1b7e6HCiQCFfjAQ1F6BSdTkGYt", "qmQD2QMy+2V+CtWOS6i+bGKdOaehFUOH70yuzmTXUOM=", signals, traceSlot));
    tasks.add(new CerSignalCollector(session, "SSIizQiaWfJvF4ditgNUy2E3Gzrkj/98cFcNV7C2CXHQTtetMlo+CUQ7LfcjEKCv", "yKRPCLknWicxd2dOxmjwvcLpoIW5vciq1fn52BNomD0=", signals, traceSlot));
    tasks.add(new BatterySignalCollector(session, "K0PgDsIT941qMKpVcoZGAaV/xD4rtEwmduee3x3dM8YD6Z3OgD/KIiTXey/sass6", "8hNSxFYAAjP5Pitf/xsNg1I6BW+T1YDLRrrbN9K5fX4=", signals, traceSlot));
    tasks.add(new OrientationSignalCollector(session, "V1946BueysXfOuHcEfXzpGh+kzQzo3xHumXYAV6Y2l3vHkYDwHVjq/SQDblG4yn3", "9FybJxV0bqQiIOZwgZpHsmYRVRUZImmi41CB/fWMVTk=", signals, traceSlot));
    tasks.add(new ViewSignalTask(session, "xFp7WfYhTTCe6NZU6nmHRdhrX6pISXJfc68jEK97CQmMSMKFZqDcTcCFJYc6iJK1", "y6UajEGZcHk6rthopclQI/JAb8Xtj6Q81kOHnypm/Mn=", signals, traceSlot));
    tasks.add(new VnmSignalCollector(session, "SMA++rHl7gpWxJM681ZEP8C8q0i5ehVeERV1Yb+VdVZE9fqYajuedQcYq7LBVTop", "aP6X3N4afRs+rik18WkMsp92Tti72bCbY5VXTKpIVQg=", signals, traceSlot));
    tasks.add(new VcdSignalCollector(session, "yzwdE5onAblrIcdPWoYaEGQ9x+Wcv4TnoEy+7V5mHcGsubEqQg0LCVogKPQZ1/z0", "ojbwt3RAuBLE38fxPYOvUH/AOcutDaad1vaWsXgAwxI=", signals, traceSlot));
    // These two flags are read from the task keys, independently of the build keys checked in
    // buildSignals.
    if (Settings.getInstance().get(SettingKeys.cpuTaskKey)) {
        tasks.add(new CpuSignalCollector(session, "UBMsBqTVzsNQMlxaO5KvDoxxPPJUdwh91tRS+SNRp3+/aRV9KsNFz3ml7FEYofRM", "8qyG5XxUx4TcAM3YvDCI9C/FV9iydU0IFn0ipVR2bX0=", signals, traceSlot));
    }
    if (Settings.getInstance().get(SettingKeys.jbkTaskKey)) {
        tasks.add(new JbkSignalCollector(session, "9z5lUL/5NtB8xRGi/EPdwji7w5RpGL+GA6JwnFnzE5ijN8Xccr6HPou64eOMCUx7", "I9lu4Y5yXdBTHOca2qUKN9iT3E1AE2ZwvaXTOjtl3jc=", signals, traceSlot));
    }
    return tasks;
  }

  /**
   * Checks the passed session's executor before creating any tasks, so no collector objects are
   * built when nothing could run them.
   */
  protected void runSignalTasks(SignalSession session, Google3NanoAfmaSignals.AFMASignals signals) {
    if (session.executor != null) {
      List<Callable<Void>> tasks = createSignalTasks(session, signals);
      runTasks(tasks);
    }
  }

  /**
   * Runs all tasks through invokeAll and blocks until every task finishes or the taskTimeoutKey
   * setting, read as milliseconds, runs out. invokeAll cancels tasks still running at the
   * deadline. A task's exception stays inside its returned future, which is dropped here, so one
   * failing collector does not stop the others.
   */
  protected static void runTasks(List<Callable<Void>> tasks) {
    if (sharedSession != null) {
      ExecutorService executor = sharedSession.executor;
      if (executor != null && !tasks.isEmpty()) {
        try {
          executor.invokeAll(tasks, Settings.getInstance().get(SettingKeys.taskTimeoutKey), TimeUnit.MILLISECONDS);
        } catch (InterruptedException err) {
          // Restoring the interrupt flag after logging lets callers further up the stack still see
          // the interruption.
          Log.d(logTag, String.format("class methods got exception: %s", ExceptionFormatter.format(err)));
          Thread.currentThread().interrupt();
        }
      }
    }
  }

  /**
   * Holds the method most recently resolved by getTouchSignals. It is reassigned on every call.
   */
  private static Method touchInfoMethod;

  /**
   * Looks up the registered touch method and invokes it with a null receiver, which fits a static
   * method. The event and display metrics are passed as arguments, and the result is the list that
   * buildSignals reads by index.
   */
  private static List<Long> getTouchSignals(SignalSession session, MotionEvent touchEvent, DisplayMetrics displayMetrics) throws SignalException {
    // Throws SignalException when the lookup finds nothing or there is no event. Callers handle a
    // missing touch through their catch blocks.
    if ((touchInfoMethod = session.getMethod("MXk256ofUgjbzOLoody1Q5PphDyWZRIlphs8g9RWOmBZ3IMOy0PhJyL5LK4xEdNm", "1tq7itRIBOrOCvf99pCr5YFhtsKlH2+OVle3XfJHpaH=")) == null || touchEvent == null) {
      throw new SignalException();
    } else {
      try {
        // Both reflection failures are wrapped in SignalException so that callers only need to
        // catch one type.
        return (ArrayList<Long>)touchInfoMethod.invoke(null, touchEvent, displayMetrics);
      } catch (IllegalAccessException iae) {
        throw new SignalException(iae);
      } catch (InvocationTargetException ite) {
        throw new SignalException(ite);
      }
    }
  }

  /*
   * Constructor for SignalProvider.
   *
   * @param   ctx    Application Context
   * @param   version AfmaVersion
   */
  protected SignalProvider(Context ctx, String version) {
    super(ctx);
    afmaVersion = version;
    // Explicitly false here, while the three-argument constructor takes the test flag as a
    // parameter.
    useTestMode = false;
  }

  /*
   * Constructor for SignalProvider.
   *
   * @param   ctx     Application Context
   * @param   version AfmaVersion
   * @param   test    Use TEST configuration or not
   */
  protected SignalProvider(Context ctx, String version, boolean test) {
    super(ctx);
    afmaVersion = version;
    useTestMode = test;
  }

  /*
   * Initialize the Signal engine with Application Context and Test mode status.
   *
   * @param   context Application Context
   * @param   test    Use TEST configuration or not
   */
  protected static synchronized void initialize(Context context, boolean test) {
    // Runs once per process, and later calls do nothing whatever context or test flag they pass.
    // initTimeSeconds is the wall clock in whole seconds: 12,345 ms becomes 12 after integer
    // division by 1000. If initialize never runs, UptimeSignalCollector receives 0.
    if (!initialized) {
      initTimeSeconds = Calendar.getInstance().getTime().getTime() / 1000L;
      // If a build method already created the session, this returns it unchanged and the test
      // argument is ignored.
      sharedSession = getOrCreateSession(context, test);
      initialized = true;
    }
  }

  /**
   * Runs only the collector list from createSignalTasks, with no touch data or counters. The
   * method is final, so subclasses keep this path as it is.
   */
  @Override
  protected final Google3NanoAfmaSignals.AFMASignals buildBasicSignals(Context ctx) {
    Google3NanoAfmaSignals.AFMASignals signals = new Google3NanoAfmaSignals.AFMASignals();
    if (!TextUtils.isEmpty(afmaVersion)) {
      signals.afmaVersion = afmaVersion;
    }
    SignalSession session = getOrCreateSession(ctx, useTestMode);
    session.start();
    // When the session has no executor, no collector runs and signals carries at most afmaVersion.
    runSignalTasks(session, signals);
    session.stop();
    return signals;
  }
}
