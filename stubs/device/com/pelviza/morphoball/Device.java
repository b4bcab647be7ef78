/*
 * Stand-in for the Android device, under Robolectric as the Android host. It does what a phone does that
 * Robolectric lacks: a GL that compiles every shader and hands out ids, a GL thread that calls the libGDX
 * renderer callbacks (surface 800 x 480, one onDrawFrame a frame), media info for MediaPlayer, mounted external
 * storage and an accelerometer. The user's steps reach the game view as real MotionEvents, KeyEvents and
 * SensorEvents, and screen() prints what the screen shows as text.
 */
package com.pelviza.morphoball;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.glutils.FileTextureData;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.google.android.gms.ads.AdView;
import com.pelviza.morphoballlite.AndroidLauncher;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.LockSupport;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;

public class Device {

    public static final int WIDTH = 800, HEIGHT = 480;

    public ActivityController<AndroidLauncher> controller;
    public AndroidLauncher activity;
    /** Prints the screen after the start and each step when set, as the start does. */
    private final boolean echo;

    private final ExecutorService glThread = Executors.newSingleThreadExecutor(r -> new Thread(r, "GLThread"));
    private final GL10 gl10 = gl(GL10.class);
    private AndroidGraphics graphics;
    private SensorManager sensors;
    private int logsShown;
    private long downTime, lastFrame;

    /** Turns the phone on and opens the app. */
    public Device(boolean echo) {
        this.echo = echo;
        // Every track lasts an hour: Robolectric's MediaPlayer spins on the main looper once a looping
        // track passes its end, and no run here plays that long.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        logsShown = ShadowLog.getLogs().size();
        launch();
        print("start");
    }

    private void launch() {
        controller = Robolectric.buildActivity(AndroidLauncher.class).create();
        activity = controller.get();
        sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        controller.start().postCreate(null).resume().visible().windowFocusChanged(true);
        graphics = (AndroidGraphics) activity.getGraphics();
        onGlThread(() -> {
            graphics.onSurfaceCreated(gl10, new EGLConfig() { });
            graphics.setGL20(gl(GL20.class));
            graphics.onSurfaceChanged(gl10, WIDTH, HEIGHT);
        });
        idle();
    }

    public MorphoBall game() {
        return (MorphoBall) activity.getApplicationListener();
    }

    /** Runs the user's steps, separated by ';'. A step that can't be read is reported and skipped. */
    public void run(String steps) {
        for (String step : steps.split(";")) {
            step = step.trim();
            if (step.isEmpty()) continue;
            Runnable action;
            try {
                action = parse(step.split("\\s+"));
            } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
                System.out.println("cannot read step \"" + step + "\"; steps: tap X Y; drag X1 Y1 X2 Y2 N; "
                        + "key BACK|NUM_0|NUM_9|O [N]; tilt Y N; frames N; pause; resume; restart");
                continue;
            }
            action.run();
            print(step);
        }
    }

    private Runnable parse(String[] w) {
        switch (w[0]) {
            case "tap": { int x = num(w[1]), y = num(w[2]); return () -> tap(x, y); }
            case "drag": {
                int x1 = num(w[1]), y1 = num(w[2]), x2 = num(w[3]), y2 = num(w[4]), held = num(w[5]);
                return () -> drag(x1, y1, x2, y2, held);
            }
            case "key": { int code = keyCode(w[1]), held = w.length > 2 ? num(w[2]) : 1; return () -> key(code, held); }
            case "tilt": { float y = Float.parseFloat(w[1]); int n = num(w[2]); return () -> tilt(y, n); }
            case "frames": { int n = num(w[1]); return () -> frames(n); }
            case "pause": return this::pause;
            case "resume": return () -> { controller.resume(); frames(1); };
            case "restart": return this::restart;
            default: throw new IllegalArgumentException(w[0]);
        }
    }

    private static int num(String s) {
        return Integer.parseInt(s);
    }

    public void tap(int x, int y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        frames(1);
        touch(MotionEvent.ACTION_UP, x, y);
        frames(1);
    }

    public void drag(int x1, int y1, int x2, int y2, int held) {
        touch(MotionEvent.ACTION_DOWN, x1, y1);
        frames(1);
        touch(MotionEvent.ACTION_MOVE, x2, y2);
        frames(held);
        touch(MotionEvent.ACTION_UP, x2, y2);
        frames(1);
    }

    private void touch(int action, int x, int y) {
        long now = SystemClock.uptimeMillis();
        if (action == MotionEvent.ACTION_DOWN) downTime = now;
        MotionEvent event = MotionEvent.obtain(downTime, now, action, x, y, 0);
        gameView().dispatchTouchEvent(event);
        event.recycle();
    }

    private static int keyCode(String name) {
        // libGDX's NUM_0 is Android's KEYCODE_0; the other names are the same.
        int code = KeyEvent.keyCodeFromString("KEYCODE_" + name.replace("NUM_", ""));
        if (code == KeyEvent.KEYCODE_UNKNOWN) throw new IllegalArgumentException(name);
        return code;
    }

    public void key(int code, int held) {
        gameView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        frames(held);
        gameView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        frames(1);
    }

    /** Holds the phone tilted so that the game reads accelerometer y for the given frames, then level. */
    public void tilt(float y, int frames) {
        for (int i = 0; i < frames; i++) {
            accelerometer(y);
            frames(1);
        }
        accelerometer(0);
    }

    private void accelerometer(float y) {
        Sensor sensor = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // libGDX turns the values of a landscape-native device by 90 degrees: its y is the sensor's -x.
        float[] values = Gdx.input.getNativeOrientation() == com.badlogic.gdx.Input.Orientation.Portrait
                ? new float[] {0, y, 0} : new float[] {-y, 0, 0};
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(sensor).setValues(values).setTimestamp(System.nanoTime()).build());
    }

    /** Draws n frames, 16 ms apart, as a phone's 60 Hz display would. */
    public void frames(int n) {
        for (int i = 0; i < n; i++) {
            long wait = lastFrame + 16_000_000 - System.nanoTime();
            if (wait > 0) LockSupport.parkNanos(wait);
            lastFrame = System.nanoTime();
            onGlThread(() -> graphics.onDrawFrame(gl10));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    /** The activity leaves the screen; libGDX waits on the GL thread, so it keeps drawing meanwhile. */
    public void pause() {
        whileDrawing(() -> controller.pause());
    }

    /** The activity finishes, and a new one starts on the same app data. */
    public void restart() {
        whileDrawing(() -> {
            activity.finish();
            controller.pause().stop().destroy();
        });
        launch();
    }

    private void whileDrawing(Runnable lifecycle) {
        AtomicBoolean done = new AtomicBoolean();
        Future<?> drawing = glThread.submit(() -> {
            do {
                graphics.onDrawFrame(gl10);
                Thread.sleep(2);
            } while (!done.get());
            return null;
        });
        lifecycle.run();
        done.set(true);
        await(drawing);
        idle();
    }

    /** Runs game code where the game runs it: on the GL thread, between frames. */
    public void onGlThread(Runnable r) {
        await(glThread.submit(r));
    }

    private static void await(Future<?> f) {
        try {
            f.get();
        } catch (ExecutionException e) {
            if (e.getCause() instanceof RuntimeException) throw (RuntimeException) e.getCause();
            throw new IllegalStateException(e.getCause());
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public View gameView() {
        return ((ViewGroup) layout()).getChildAt(0);
    }

    private ViewGroup layout() {
        return (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    public AdView banner() {
        ViewGroup layout = layout();
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i) instanceof AdView) return (AdView) layout.getChildAt(i);
        }
        return null;
    }

    private void print(String step) {
        if (echo) System.out.println("> " + step + "\n" + screen());
    }

    /** What the screen shows, as text; positions are screen pixels, y down. */
    public String screen() {
        MorphoBall game = game();
        StringBuilder s = new StringBuilder("status " + game.status + ", level " + game.level + ", paused " + game.paused + "\n");
        actors(game.stage.getRoot(), s);
        if (game.status.equals("game")) {
            ball(s, "Ball", game.bodyBall, game);
            ball(s, "Ball2", game.bodyBall2, game);
        }
        AdView banner = banner();
        s.append(banner == null ? "banner: not in layout\n"
                : "banner: in layout, " + (banner.getVisibility() == View.VISIBLE ? "visible" : "hidden") + "\n");
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        for (; logsShown < logs.size(); logsShown++) {
            ShadowLog.LogItem item = logs.get(logsShown);
            if (item.type >= Log.INFO) s.append("log ").append(item.tag).append(": ").append(item.msg).append('\n');
        }
        return s.toString();
    }

    private void actors(Group group, StringBuilder s) {
        for (Actor a : group.getChildren()) {
            if (!a.isVisible()) continue;
            if (a instanceof Group) {
                actors((Group) a, s);
                continue;
            }
            if (a instanceof Label) {
                if (((Label) a).getText().length() == 0) continue;
                s.append("Label \"").append(((Label) a).getText()).append('"');
            } else if (a instanceof Image) {
                s.append("Image ").append(a.getName() != null ? a.getName() : file((Image) a));
            } else {
                continue;
            }
            Vector2 centre = a.localToStageCoordinates(new Vector2(a.getWidth() / 2, a.getHeight() / 2));
            s.append(" at ").append(Math.round(centre.x)).append(',').append(Math.round(HEIGHT - centre.y))
                    .append(" size ").append(Math.round(a.getWidth())).append('x').append(Math.round(a.getHeight()));
            if (a.getTouchable() == Touchable.enabled && a.getListeners().size > 0) s.append(" touch");
            s.append('\n');
        }
    }

    private static String file(Image image) {
        if (image.getDrawable() instanceof TextureRegionDrawable) {
            Object data = ((TextureRegionDrawable) image.getDrawable()).getRegion().getTexture().getTextureData();
            if (data instanceof FileTextureData) return ((FileTextureData) data).getFileHandle().path();
        }
        return "?";
    }

    private static void ball(StringBuilder s, String name, Body body, MorphoBall game) {
        if (body == null) return;
        Vector3 p = game.camera.project(new Vector3(body.getPosition().x, body.getPosition().y, 0));
        GameObject ball = (GameObject) body.getUserData();
        float size = ball.size * game.sc;
        s.append(name).append(' ').append(((FileTextureData) ball.spr.getTexture().getTextureData()).getFileHandle().path()).append(" at ").append(Math.round(p.x)).append(',').append(Math.round(HEIGHT - p.y))
                .append(" size ").append(Math.round(size)).append('\n');
    }

    /**
     * A GL that draws nothing: shaders compile and programs link, objects get ids, the version is ES 2.0,
     * and there is never an error.
     */
    @SuppressWarnings("unchecked")
    private static <T> T gl(Class<T> type) {
        int[] ids = {0};
        InvocationHandler handler = (proxy, method, args) -> {
            String name = method.getName();
            Class<?> r = method.getReturnType();
            if (name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) {
                int pname = (Integer) args[1];
                if (pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS) ((IntBuffer) args[2]).put(0, 1);
            }
            if (r == String.class) return name.equals("glGetString") ? "OpenGL ES 2.0" : "";
            if (r == int.class) return name.equals("glGetError") ? 0 : ++ids[0];
            if (r == boolean.class) return false;
            if (r == float.class) return 0f;
            if (r == long.class) return 0L;
            return null;
        };
        return (T) Proxy.newProxyInstance(Device.class.getClassLoader(), new Class<?>[] {type}, handler);
    }
}
