/*
 * Draws the watch-measurement screen as a custom view: the captured photo, a dial circle with
 * draggable hour, minute, second and 12/24 axis handles, icons, and variation texts, and turns the
 * handle angles into a watch time. The first onDraw runs initialization, which loads bitmaps sized
 * to the canvas, places the icons and centers the circle. showHandlersAndSetTime and
 * setImageToZoom prepare a capture, and hideHandlers returns to the capture-ready layout. Touches
 * flow through onTouchEvent into actionDown, which picks a drag target or fires a button, then
 * actionMove, which drags a handle and recomputes watchTimeMilisec or shifts the dial with a
 * zoomed preview, and actionUp. Shared state is the active profile in StaticData.profiles at
 * StaticData.actProfile and the parent activity's processState, READY or CAPTURED.
 */
package sk.ixrirel.hurban.watch.graphics;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import sk.ixrirel.hurban.watch.R;
import sk.ixrirel.hurban.watch.activity.ActivityMain;
import sk.ixrirel.hurban.watch.common.Functions;
import sk.ixrirel.hurban.watch.data.Config;
import sk.ixrirel.hurban.watch.data.Profile;
import sk.ixrirel.hurban.watch.data.StaticData;

/**
 * Graphics drawing and handlers control
 */
public class DrawGraphics extends View {
    
    //multipliers of various sizes in graphics
    public final float CIRCLE_RADIUS_RATIO_MIN=0.55f;
    /**
     * Both ratios are fractions of center.x, which is half the canvas width once resetCircle has
     * run; MAX is the starting ratio, and MIN also sizes the small second circle whatever the
     * current ratio is.
     */
    public final float CIRCLE_RADIUS_RATIO_MAX=0.75f;
    private final float SMALLER_TEXT_MULTIPLIER=0.9f;
    private final float ICON_PROFILE_WIDTH_OFFSET=0.1f;
    private final float ICON_RESTART_HEIGHT_OFFSET=0.76f;
    /**
     * Fractions of the top background height that form the touch zone for the profile label: a
     * deeper band in READY, a shallower one in CAPTURED, where more of the screen is used by
     * handles.
     */
    private final float PROFILE_BG_SELECTOR_READY=0.55f;
    private final float PROFILE_BG_SELECTOR_CAPTURED=0.2f;
    /**
     * Scales the small second circle radius from the MIN-sized circle, and also the length of the
     * small center cross drawn in onDraw.
     */
    private final float SMALL_SECOND_CIRCLE_MULTIPLIER=0.35f;
    /**
     * Shrinks the small second handle's drawn radius, its hit radius in actionDown, its label text
     * size and its outward offset in computePositionVisibleSmall.
     */
    private final float SMALL_SECOND_HANDLER_MULTIPLIER=0.75f;
    
    //selected object types for drag and drop operations
    private enum objectToSelect {
        /**
         * Target chosen by actionDown and kept until the next touch down; actionMove acts on it,
         * with MOVE shifting the whole dial and MOVE_SMALL only the small second circle.
         */
        HOURS,
        MINUTES,
        SECONDS,
        SECONDS_SMALL,
        AXIS,
        MOVE,
        MOVE_SMALL,
        NONE
    }
    
    //get parent activity
    private ActivityMain parentActivity = null;
        
    //paints definition
    private Paint paintActWatchTime = new Paint();
    private Paint paintActWatchTimeBg = new Paint();
    private Paint paintAxis = new Paint();
    private Paint paintCircle = new Paint();
    private Paint paintIcon = new Paint();
    private Paint paintZoom = new Paint();
    private Paint paintHourHandler = new Paint();
    private Paint paintMinuteHandler = new Paint();
    private Paint paintSecondHandler = new Paint();
    private Paint paintHourLine = new Paint();
    private Paint paintMinuteLine = new Paint();
    private Paint paintSecondLine = new Paint();
    private Paint paintTextInfoSmallerLeft = new Paint();
    private Paint paintTextInfoSmallerLeftRed = new Paint();
    private Paint paintTextInfoSmallerLeftGreen = new Paint();
    private Paint paintTextInfoSmallerRight = new Paint();
    private Paint paintTextInfoSmallerCenter = new Paint();
    private Paint paintTextInfoCenterBlack = new Paint();
    private Paint paintTextInfoCenterGray = new Paint();
    private Paint paintTextInsideLight = new Paint();
    private Paint paintTextInsideLightSmall = new Paint();
    private Paint paintTextInsideDark = new Paint();
    private Paint paintTextTrigger = new Paint();
    private Paint paintTextTriggerBg = new Paint();    
    
    //bitmaps definition
    private Bitmap bgTop = null;
    private Bitmap bgBottom = null;
    private Bitmap bIconMoveL = null;
    private Bitmap bIconMoveLSmall = null;
    private Bitmap bIconMoveR = null;
    private Bitmap bIconCapture1 = null;
    private Bitmap bIconCapture2 = null;
    private Bitmap bIconRestart = null;
    private Bitmap bIconSave = null;
    private Bitmap bIconProfile = null;
    private Bitmap bIconOptions = null;
    private Bitmap bIconAds = null;
    private Bitmap bIconLogo = null;
    /**
     * Square crop of bZoomFull scaled up by Config.ZOOM, shown inside the big circle while the
     * dial is moved; recycled and nulled on touch up so the handles come back.
     */
    private Bitmap bZoom = null;
    /**
     * Same as bZoom but centered on the small second circle during a MOVE_SMALL drag.
     */
    private Bitmap bZoomSmall = null;
    /**
     * Captured photo scaled to screen width by setImageToZoom; source of both zoom crops and drawn
     * under everything while handles are shown.
     */
    private Bitmap bZoomFull = null;
    
    //position of some icons definition
    private final PointF pNull = new PointF(0,0);
    /**
     * Center of the zoom crop in bZoomFull coordinates, which differ from screen coordinates by
     * heightSpaceLeft/2 vertically.
     */
    private PointF pZoomCenter = new PointF(0,0);
    private PointF pZoomCenterSmall = new PointF(0,0);
    private PointF pMoveL = new PointF(0,0);
    private PointF pMoveR = new PointF(0,0);         
    private PointF pCapture1 = new PointF(0,0);
    private PointF pCapture2 = new PointF(0,0);
    private PointF pRestart = new PointF(0,0);
    private PointF pSave = new PointF(0,0);
    private PointF pProfile = new PointF(0,0);
    private PointF pOptions = new PointF(0,0);
    private PointF pAds = new PointF(0,0);
    private PointF pLogo = new PointF(0,0);
    
    //positions definition
    private PointF center = new PointF(0,0);
    private PointF smallCenter = new PointF(0,0);
    private PointF axis = new PointF(0,0);
    /**
     * hour, minute, second and axis lie exactly on the big circle and feed the angle math;
     * getTimeMilisec reads the time only from these, not from the drawn points.
     */
    private PointF hour = new PointF(0,0);
    private PointF minute = new PointF(0,0);
    private PointF second = new PointF(0,0);
    private PointF axisVisible = new PointF(0,0);
    /**
     * Drawn handle positions on the same rays, pushed outward by layer multiples of handlerRadius
     * so handles on the same angle do not sit on top of each other.
     */
    private PointF hourVisible = new PointF(0,0);
    private PointF minuteVisible = new PointF(0,0);
    private PointF secondVisible = new PointF(0,0);
    /**
     * Small second handle point on the small circle; its angle is still measured against the big
     * dial's axis.
     */
    private PointF secondSmall = new PointF(0,0);
    private PointF secondVisibleSmall = new PointF(0,0);    
    /**
     * Set on touch down; not read elsewhere in this class.
     */
    private PointF startDragPoint = null;
    /**
     * Last touch position; actionMove takes its offsets from it and replaces it after every move,
     * so the dial shifts by increments, not by the total drag.
     */
    private PointF moveDragPoint = null;
    
    //graphics sizes
    private float canvasWidth = 0;
    private float canvasHeight = 0;
    /**
     * Derived from center.x and circleRadiusRatio by resetCircle and updateGraphicsSizes; every
     * projection onto the circle uses it.
     */
    private float circleRadius = 0;
    private float smallCircleRadius = 0;
    private float circleRadiusRatio = CIRCLE_RADIUS_RATIO_MAX;
    /**
     * Radius of the drawn handle circles, recomputed from the margin between circle and canvas
     * edge in updateGraphicsSizes.
     */
    private float handlerRadius = 20;
    /**
     * Cross arm length as a fraction of circleRadius: 0.05 of a 270 px radius gives arms of 13.5
     * px.
     */
    private float centerCrossLengthPerc = 0.05f;
    private float centerCrossLength = 10;
    /**
     * Y where the bottom bar starts, above the ads band; 0 until initialization, which keeps
     * resetCircle from centering the circle before then.
     */
    private float bottomGraphicsStart = 0;
    /**
     * Ratio of canvas width to the top background's source width, applied to both background
     * bitmaps.
     */
    private float graphicsSizeMultiplier = 1;
    /**
     * Screen height minus the scaled photo height; when positive the photo is drawn that much
     * shorter than the screen, offset down by half, and zoom crops subtract the same half. -1
     * until setImageToZoom runs.
     */
    private int heightSpaceLeft = -1;
    private int infoTextSize = 15;
    private int infoTextsDistance = 10;
    
    //time and variations
    public boolean timeVariationChanged = false;
    /**
     * Local time the handles were set from; getTimeMilisec picks the candidate watch time relative
     * to it and computeActualVariation compares against it.
     */
    private long localTimeMilisec = -1;
    /**
     * Both variations start at -1 and are filled by computeVariations; onDraw recomputes
     * actualVariation on every draw while texts are shown.
     */
    private long averageVariation = -1;
    private long actualVariation = -1;
    private long watchTimeMilisec = -1;
    /**
     * Date parts of localTimeMilisec used to build candidate times; they keep these starting
     * values until showHandlersAndSetTime parses the local time.
     */
    private int localDay = 1;
    private int localMonth = 1;
    private int localYear = 2013;
    private int hourValue = 0;
    private int minuteValue = 0;
    private int secondValue = 0;
    private int milisecondValue = 0;
    
    //enablers
    public boolean touchEnabled = false;
    /**
     * Public switch that gates every drag case in actionMove and the timeVariationChanged flag in
     * actionUp; button taps ignore it.
     */
    public boolean canDragAndDrop = false;
    /**
     * Set after the first onDraw has run initialization, so bitmaps and layout load once per view.
     */
    private boolean isInitialized = false;
    /**
     * True between showHandlersAndSetTime and hideHandlers; onDraw uses it, not processState, to
     * choose between the captured layout and the ready layout.
     */
    private boolean showHandlers = false;
    /**
     * Cleared to NONE on every touch down that does not hit a handle or move icon, so stray moves
     * in CAPTURED do nothing.
     */
    private objectToSelect selectedObject = objectToSelect.NONE;
    
    //camera trigger
    public int cameraTriggerTimer = 0;
    /**
     * When true in READY, onDraw writes cameraTriggerTimer as seconds inside the lower half of the
     * circle.
     */
    public boolean showCameraTrigger = false;
    
    //constructor
    public DrawGraphics(Context context) {
        super(context);
        // The context must be an ActivityMain; any other context makes this cast throw
        // ClassCastException.
        parentActivity = (ActivityMain)context;	
        
        /**
         * set all kinds of paints
         */
        setPaint(paintActWatchTime, Color.WHITE, -1, true, 4, 20, Paint.Style.FILL, false, Paint.Align.CENTER);
        // Stroke-style copy of the time paint with a wider stroke; onDraw draws it first and the
        // fill paint on top, giving white text with a dark outline.
        setPaint(paintActWatchTimeBg, Color.DKGRAY, -1, true, 5, 20, Paint.Style.STROKE, false, Paint.Align.CENTER);
        setPaint(paintAxis, Color.WHITE, -1, true, 2, 20, null, false, null);
        // Text size -1 leaves the paint's default; the circle paint only strokes outlines.
        setPaint(paintCircle, Color.WHITE, -1, true, 3, -1, Paint.Style.STROKE, false, null);        
        setPaint(paintHourHandler, Color.BLUE, -1, true, 4, 20, Paint.Style.FILL, false, null);
        setPaint(paintHourLine, Color.BLUE, -1, true, 2, 20, Paint.Style.FILL, false, null);
        setPaint(paintMinuteHandler, Color.GREEN, -1, true, 4, 20, Paint.Style.FILL, false, null);
        setPaint(paintMinuteLine, Color.GREEN, -1, true, 2, 20, Paint.Style.FILL, false, null);
        setPaint(paintSecondHandler, Color.RED, -1, true, 4, 20, Paint.Style.FILL, false, null);
        setPaint(paintSecondLine, Color.RED, -1, true, 2, 20, Paint.Style.FILL, false, null);
        setPaint(paintTextInsideDark, Color.BLACK, -1, true, 4, 40, Paint.Style.FILL, false, Paint.Align.CENTER);
        setPaint(paintTextInsideLight, Color.WHITE, -1, true, 4, 40, Paint.Style.FILL, false, Paint.Align.CENTER);
        setPaint(paintTextInsideLightSmall, Color.WHITE, -1, true, 4, 30, Paint.Style.FILL, false, Paint.Align.CENTER);
        setPaint(paintTextInfoSmallerLeft, Color.DKGRAY, -1, true, 4, 20, Paint.Style.FILL, false, Paint.Align.LEFT);
        setPaint(paintTextInfoSmallerLeftRed, Color.RED, -1, true, 4, 20, Paint.Style.FILL, false, Paint.Align.LEFT);
        setPaint(paintTextInfoSmallerLeftGreen, Color.rgb(0, 150, 0), -1, true, 4, 20, Paint.Style.FILL, false, Paint.Align.LEFT);
        setPaint(paintTextInfoSmallerRight, Color.DKGRAY, -1, true, 4, 20, Paint.Style.FILL, false, Paint.Align.RIGHT);
        setPaint(paintTextInfoSmallerCenter, Color.DKGRAY, -1, true, 4, 20, Paint.Style.FILL, false, Paint.Align.CENTER);
        setPaint(paintTextInfoCenterBlack, Color.BLACK, -1, true, 4, 20, Paint.Style.FILL, false, Paint.Align.CENTER);
        setPaint(paintTextInfoCenterGray, Color.DKGRAY, -1, true, 4, 20, Paint.Style.FILL, false, Paint.Align.CENTER);
        // Bitmap filtering on for icons and backgrounds; paintZoom below has antialiasing off.
        setPaint(paintIcon, Color.WHITE, -1, true, 6, 20, null, true, null);
        setPaint(paintZoom, Color.WHITE, -1, false, 6, 20, null, false, null);
        // Alpha 150 makes the countdown text and its outline partly transparent over the preview;
        // alpha is applied after the color so it is not overwritten.
        setPaint(paintTextTrigger, Color.WHITE, 150, true, 6, 20, Paint.Style.FILL, false, Paint.Align.CENTER);
        setPaint(paintTextTriggerBg, Color.DKGRAY, 150, true, 7, 20, Paint.Style.STROKE, false, Paint.Align.CENTER);
        
        // Ensures the framework calls onDraw, which is also where the lazy initialization happens.
        setWillNotDraw(false);
    }
    
    /**
     * Touch event main function
     * Decide which event is to be called when touched
     * @param e - motion event
     * @return always true
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // While touch is disabled every event is still consumed by returning true, so nothing
        // beneath this view receives it.
        if (touchEnabled) {
            float x=e.getX();
            float y=e.getY();
            // getAction is not masked, so secondary-pointer events carry other codes and land in
            // the default branch.
            switch(e.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    actionDown(x, y);
                    break;
                case MotionEvent.ACTION_MOVE:
                    actionMove(x, y);
                    break;
                case MotionEvent.ACTION_UP:
                    // Zoom previews are released on lift before actionUp, so the redraw below
                    // shows the handles again instead of the preview.
                    if (bZoom!=null) { bZoom.recycle(); }
                    bZoom=null;
                    if (bZoomSmall!=null) { bZoomSmall.recycle(); }
                    bZoomSmall=null;
                    actionUp(x, y);
                    invalidate();
                    break;
                default:
                    break;
            }
        }
        return true;
    }
    
    /**
     * Do actions when TOUCH DOWN
     * @param x x-coordinate of Down action
     * @param y y-coordinate of Down action
     */
    private void actionDown(float x,float y) {
        // Plays a click on every touch down, whether or not anything is hit.
        Functions.playClickSound(this);
        // moveDragPoint starts at the down point so the first move's offset is measured from where
        // the finger landed.
        startDragPoint = new PointF(x, y);
        moveDragPoint = startDragPoint;
        //touch radius around buttons, taken from profile icon height
        double buttonRadius;
        // Every button shares one hit radius equal to the profile icon height, with 10 px as
        // fallback for a zero height.
        if (bIconProfile.getHeight()>0) { buttonRadius=bIconProfile.getHeight(); } else { buttonRadius=10; }
        //get profile type
        int watchType=0;
        // watchType stays 0 when the profile list is missing or the index is out of range, so
        // type-specific branches below are skipped.
        if ((StaticData.profiles!=null)&&(StaticData.actProfile>=0)&&(StaticData.actProfile<StaticData.profiles.size())) {
            watchType=StaticData.profiles.get(StaticData.actProfile).type;
        }
        //check if any handler is selected
        if ((parentActivity.processState==Config.appState.CAPTURED) && Functions.isSelectedCircleHandler(secondVisible, x, y, handlerRadius+10) && ((watchType==Config.WATCH_TYPE_BIG_SECOND)||(watchType==Config.WATCH_TYPE_BIG_SECOND_24))) { 
            selectedObject=objectToSelect.SECONDS;
        } else if ((parentActivity.processState==Config.appState.CAPTURED) && Functions.isSelectedCircleHandler(secondVisibleSmall, x, y, (handlerRadius*SMALL_SECOND_HANDLER_MULTIPLIER)+10) && ((watchType==Config.WATCH_TYPE_SMALL_SECOND)||(watchType==Config.WATCH_TYPE_SMALL_SECOND_24))) { 
            selectedObject=objectToSelect.SECONDS_SMALL;
        } else if ((parentActivity.processState==Config.appState.CAPTURED) && Functions.isSelectedCircleHandler(minuteVisible, x, y, handlerRadius+10)) { 
            selectedObject=objectToSelect.MINUTES;
        } else if ((parentActivity.processState==Config.appState.CAPTURED) && Functions.isSelectedCircleHandler(hourVisible, x, y, handlerRadius+10)) { 
            selectedObject=objectToSelect.HOURS;
        } else if ((parentActivity.processState==Config.appState.CAPTURED) && Functions.isSelectedCircleHandler(axisVisible, x, y, handlerRadius+10)) { 
            selectedObject=objectToSelect.AXIS;
        //check if MOVE buttons are selected
        } else if ((parentActivity.processState==Config.appState.CAPTURED) && Functions.isSelectedCircleHandler(new PointF(pMoveL.x+(bIconMoveLSmall.getWidth()/2), pMoveL.y+(bIconMoveLSmall.getHeight()/2)), x, y, buttonRadius) && ((watchType==Config.WATCH_TYPE_SMALL_SECOND)||(watchType==Config.WATCH_TYPE_SMALL_SECOND_24))) { 
            selectedObject=objectToSelect.MOVE_SMALL;
        } else if ((parentActivity.processState==Config.appState.CAPTURED) && Functions.isSelectedCircleHandler(new PointF(pMoveL.x+(bIconMoveL.getWidth()/2), pMoveL.y+(bIconMoveL.getHeight()/2)), x, y, buttonRadius) && !((watchType==Config.WATCH_TYPE_SMALL_SECOND)||(watchType==Config.WATCH_TYPE_SMALL_SECOND_24))) { 
            selectedObject=objectToSelect.MOVE;
        } else if ((parentActivity.processState==Config.appState.CAPTURED) && Functions.isSelectedCircleHandler(new PointF(pMoveR.x+(bIconMoveR.getWidth()/2), pMoveR.y+(bIconMoveR.getHeight()/2)), x, y, buttonRadius)) { 
            selectedObject=objectToSelect.MOVE;
        //check if RESTART button is selected
        } else if ((parentActivity.processState==Config.appState.CAPTURED) && Functions.isSelectedCircleHandler(new PointF(pRestart.x+(bIconRestart.getWidth()/2), pRestart.y+(bIconRestart.getHeight()/2)), x, y, buttonRadius)) {
            selectedObject=objectToSelect.NONE;
            actionRestart();
        //check if SAVE button is selected
        } else if ((parentActivity.processState==Config.appState.CAPTURED) && Functions.isSelectedCircleHandler(new PointF(pSave.x+(bIconSave.getWidth()/2), pSave.y+(bIconSave.getHeight()/2)), x, y, buttonRadius)) { 
            selectedObject=objectToSelect.NONE;
            actionSaveAndShow();
        //check if PROFILE button is selected
        } else if (Functions.isSelectedCircleHandler(new PointF(pProfile.x+(bIconProfile.getWidth()/2), pProfile.y+(bIconProfile.getHeight()/2)), x, y, buttonRadius)) { 
            selectedObject=objectToSelect.NONE;
            actionShowProfileMenu();
        //check if OPTIONS button is selected
        } else if (Functions.isSelectedCircleHandler(new PointF(pOptions.x+(bIconOptions.getWidth()/2), pOptions.y+(bIconOptions.getHeight()/2)), x, y, buttonRadius)) { 
            selectedObject=objectToSelect.NONE;
            actionShowOptions();
        //check if PROFILE label is touched
        } else if (((parentActivity.processState==Config.appState.READY) && (Functions.isSelectedRectangleHandler(pNull, x, y, bgTop.getWidth(), bgTop.getHeight()*PROFILE_BG_SELECTOR_READY, false)))
                || ((parentActivity.processState==Config.appState.CAPTURED) && (Functions.isSelectedRectangleHandler(pNull, x, y, bgTop.getWidth(), bgTop.getHeight()*PROFILE_BG_SELECTOR_CAPTURED, false)))) {
            // Unlike the other branches this one leaves selectedObject as it was.
            actionShowProfileMenu();         
        //capture when touched anywhere else in READY state
        } else if (parentActivity.processState==Config.appState.READY) {
            selectedObject=objectToSelect.NONE;
            actionCapture();
        } else {
            // Off-target touches in other states select nothing, so later moves are ignored.
            selectedObject=objectToSelect.NONE;
        }        
    }
    
    /**
     * Do actions when TOUCH MOVE
     * @param x x-coordinate of Move action
     * @param y y-coordinate of Move action
     */
    private void actionMove(float x,float y) {
        // Each handle case projects the finger onto the circle, refreshes watchTimeMilisec, and
        // redraws, only while dragging is enabled.
        switch(selectedObject) {
            case HOURS:
                if (canDragAndDrop) {
                    setHandlerHourCoords(x,y); 
                    recomputeWatchTime(); 
                    invalidate();
                }
                break;
            case MINUTES:
                if (canDragAndDrop) {
                    setHandlerMinuteCoords(x,y);
                    recomputeWatchTime();
                    invalidate();
                }
                break;
            case SECONDS:
                if (canDragAndDrop) {
                    setHandlerSecondCoords(x,y);
                    recomputeWatchTime();
                    invalidate();
                }
                break;
            case SECONDS_SMALL:
                if (canDragAndDrop) {
                    setHandlerSecondSmallCoords(x,y);
                    recomputeWatchTime();
                    invalidate();
                }
                break;
            case AXIS:
                if (canDragAndDrop) { 
                    setAxisCoords(x,y); 
                    recomputeWatchTime();    
                    invalidate();
                }
                break;
            case MOVE:
                //Draw zoom bitmap of graphics view area
                if (canDragAndDrop) {
                    // The dial moves by the finger's step since the last event divided by
                    // Config.ZOOM_MOVEMENT_SPEED_SLOWER_MULTIPLIER, so it travels slower than the
                    // finger for fine placement.
                    float xOffset=(x-moveDragPoint.x)/Config.ZOOM_MOVEMENT_SPEED_SLOWER_MULTIPLIER;
                    float yOffset=(y-moveDragPoint.y)/Config.ZOOM_MOVEMENT_SPEED_SLOWER_MULTIPLIER;
                    // sqrt(d*d/2) is the side of the square inscribed in a circle of diameter d;
                    // dividing by Config.ZOOM makes the crop that size after scaling. With
                    // circleRadius 200, d is 400 and the side is about 282, so the crop is
                    // 282/ZOOM px.
                    int size = (int)(Math.sqrt((circleRadius*2)*(circleRadius*2)/2)/Config.ZOOM);
                    if (heightSpaceLeft>0) {
                        // The photo is drawn heightSpaceLeft/2 lower on screen, so that half is
                        // subtracted to get the dial center in bitmap coordinates.
                        pZoomCenter.set(center.x, center.y-(heightSpaceLeft/2));
                    } else {
                        pZoomCenter.set(center);
                    }
                    // A crop is made only when the square lies strictly inside the photo; near an
                    // edge the preview is dropped and onDraw falls back to the handles.
                    if ((bZoomFull!=null)&&(pZoomCenter.x-(size/2)>0)&&(pZoomCenter.y-(size/2)>0)&&
                            (pZoomCenter.x+(size/2)<bZoomFull.getWidth())&&(pZoomCenter.y+(size/2)<bZoomFull.getHeight())) {
                        if (bZoom!=null) { bZoom.recycle(); }
                        // The previous crop is recycled first because a new bitmap is created on
                        // every move event.
                        bZoom = Bitmap.createBitmap(bZoomFull, (int)(pZoomCenter.x-(size/2)), (int)(pZoomCenter.y-(size/2)), size, size);
                        // Scaling by Config.ZOOM without filtering gives enlarged, blocky pixels.
                        bZoom = Bitmap.createScaledBitmap(bZoom, bZoom.getWidth()*Config.ZOOM, bZoom.getHeight()*Config.ZOOM, false);
                    } else {
                        if (bZoom!=null) { bZoom.recycle(); }
                        bZoom = null;
                    }
                    // The offset is applied after the crop, so the preview shows the dial center
                    // from before this step.
                    adjustPositions(xOffset, yOffset);
                    invalidate();
                }
                break;
            case MOVE_SMALL:
                if (canDragAndDrop) {
                    float xOffset=(x-moveDragPoint.x)/Config.ZOOM_MOVEMENT_SPEED_SLOWER_MULTIPLIER;
                    float yOffset=(y-moveDragPoint.y)/Config.ZOOM_MOVEMENT_SPEED_SLOWER_MULTIPLIER;
                    // Same inscribed-square size as above, taken from the small circle's radius.
                    int size = (int)(Math.sqrt((smallCircleRadius*2)*(smallCircleRadius*2)/2)/Config.ZOOM);
                    if (heightSpaceLeft>0) {
                        // The small circle's center gets the same photo offset correction as the
                        // big one.
                        pZoomCenterSmall.set(smallCenter.x, smallCenter.y-(heightSpaceLeft/2));
                    } else {
                        pZoomCenterSmall.set(smallCenter);
                    }
                    if ((bZoomFull!=null)&&(pZoomCenterSmall.x-(size/2)>0)&&(pZoomCenterSmall.y-(size/2)>0)&&
                            (pZoomCenterSmall.x+(size/2)<bZoomFull.getWidth())&&(pZoomCenterSmall.y+(size/2)<bZoomFull.getHeight())) {
                        if (bZoomSmall!=null) { bZoomSmall.recycle(); }
                        bZoomSmall = Bitmap.createBitmap(bZoomFull, (int)(pZoomCenterSmall.x-(size/2)), (int)(pZoomCenterSmall.y-(size/2)), size, size);
                        bZoomSmall = Bitmap.createScaledBitmap(bZoomSmall, bZoomSmall.getWidth()*Config.ZOOM, bZoomSmall.getHeight()*Config.ZOOM, false);
                    } else {
                        if (bZoomSmall!=null) { bZoomSmall.recycle(); }
                        bZoomSmall = null;
                    }
                    // Distance the small center would have from the big center after this step.
                    float absDistanceFromCenter=Functions.computeAbsDistance(smallCenter.x+xOffset, smallCenter.y+yOffset, center.x, center.y);
                    // The small circle may not leave a disc of half the canvas width around the
                    // big center; a step that would do so is dropped, while its preview is still
                    // refreshed.
                    if (absDistanceFromCenter<=(canvasWidth/2)) {
                        adjustPositionsSmall(xOffset, yOffset);
                    }
                    invalidate();
                }
                break;
        }
        // Updated for every action, including ones that moved nothing, so the next step is always
        // relative to the last event.
        moveDragPoint = new PointF(x, y);
    }
    
    /**
     * Do actions when TOUCH UP
     * @param x x-coordinate of Up action
     * @param y y-coordinate of Up action
     */
    private void actionUp(float x,float y) {
        // MOVE_SMALL and NONE match no case and do nothing.
        switch(selectedObject) {
            case HOURS:
            case MINUTES:
            case SECONDS:
            case SECONDS_SMALL:
            case AXIS:
                // Ending a handle or axis drag marks the time as chosen, which switches onDraw
                // from instructions to the variation texts.
                if (canDragAndDrop) { timeVariationChanged=true; }
                break;
            case MOVE:
                break;
        }
        // selectedObject is not cleared here; the next touch down decides it.
        moveDragPoint = new PointF(x, y);
    }
    
    /**
     * Reset saved record flag of all profiles
     */
    public void resetAllProfilesActRecordSavedVars() {
        // Clears the flag on every profile, so SAVE after a new capture appends a record instead
        // of asking to overwrite.
        for (int i=0; i<StaticData.profiles.size(); i++) {
            StaticData.profiles.get(i).actRecordSaved=false;
        }
    }

    /**
     * CAPTURE button selected
     */
    private void actionCapture() {
        // Touch is switched off before capturing so taps during the countdown or exposure are
        // ignored.
        touchEnabled = false;
        // StaticData.cameraTrigger 1, 2 and 3 start a countdown of 3500, 5500 or 10500 ms, drawn
        // as 3.5s, 5.5s or 10.5s; any other value takes the photo immediately.
        if (StaticData.cameraTrigger==1) {
            cameraTriggerTimer=3500;
            showCameraTrigger=true;
            parentActivity.startCameraTrigger();
        } else if (StaticData.cameraTrigger==2) {
            cameraTriggerTimer=5500;
            showCameraTrigger=true;
            parentActivity.startCameraTrigger();
        } else if (StaticData.cameraTrigger==3) {
            cameraTriggerTimer=10500;
            showCameraTrigger=true;
            parentActivity.startCameraTrigger();
        } else {  
            // No countdown is shown, and the photo is taken from here directly.
            cameraTriggerTimer=0;
            showCameraTrigger=false;
            takePhoto();
        }
    }

    /**
     * Take photo
     */
    private void takePhoto() {
        // Flags are cleared before the picture so the new capture is treated as unsaved.
        resetAllProfilesActRecordSavedVars();
        // Taking the picture itself is left to the activity.
        parentActivity.takePicture();
    }
    
    /**
     * RESTART button selected
     */
    private void actionRestart() {
        // Restart also turns touch off and clears every profile's saved flag before camera setup
        // in the activity.
        touchEnabled = false;
        resetAllProfilesActRecordSavedVars();
        // Camera setup is run by the activity.
        parentActivity.cameraInitialization();
        invalidate();
    }
    
    /**
     * When short interval is used, show confirm dialog, append record otherwise
     */
    private void shortIntervalConfirmDialog() {
        // With no records this starting value puts the last record at -MINIMUM_RECORDS_INTERVAL,
        // so any positive local time passes the interval test below.
        long lastRecordLocalTime=-Config.MINIMUM_RECORDS_INTERVAL; //negative value longer than acceptable interval
        // Reads the active profile's records; actProfile must be a valid index here.
        List<Profile.Record> records=StaticData.profiles.get(StaticData.actProfile).records;
        if (records.size()>0) {
            Profile.Record lastRecord=records.get(records.size()-1);
            lastRecordLocalTime=lastRecord.localTimeMilisec;
        }
        // The gap must strictly exceed the interval; a gap exactly equal to it still asks for
        // confirmation.
        if (localTimeMilisec-lastRecordLocalTime>Config.MINIMUM_RECORDS_INTERVAL) {
            // Marking the profile saved makes a second SAVE on this capture go to the overwrite
            // dialog.
            StaticData.profiles.get(StaticData.actProfile).actRecordSaved=true;
            parentActivity.saveDataAndShow();
            invalidate();
        } else {
            // Yes repeats the direct save path; No only closes the dialog and nothing is stored.
            new AlertDialog.Builder(parentActivity)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setTitle(R.string.shortIntervalConfirmTitle)
                    .setMessage(R.string.shortIntervalConfirmQuestion)
                    .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            StaticData.profiles.get(StaticData.actProfile).actRecordSaved=true;
                            parentActivity.saveDataAndShow();
                            invalidate();
                        }
                    })
                    .setNegativeButton(R.string.no, null)
                    .show();
        }
    }
    
    /**
     * SAVE button selected
     */
    private void actionSaveAndShow() {
        // Already saved means this capture's record is the last one, so saving again replaces it
        // instead of adding a second record.
        if (StaticData.profiles.get(StaticData.actProfile).actRecordSaved) {
            new AlertDialog.Builder(parentActivity)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setTitle(R.string.rewriteRecordTitle)
                    .setMessage(R.string.rewriteRecordBody)
                    .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Record count is read inside the click handler, when the user
                            // confirms, not when the dialog opens.
                            int nRecords=StaticData.profiles.get(StaticData.actProfile).records.size();
                            // Drops the last record, which the saved flag marks as the one from
                            // this capture, before saving it anew.
                            StaticData.profiles.get(StaticData.actProfile).removeRecord(nRecords-1); //remove last
                            StaticData.profiles.get(StaticData.actProfile).actRecordSaved=true;
                            parentActivity.saveDataAndShow();
                            invalidate();
                        }
                    })
                    .setNegativeButton(R.string.no, null)
                    .show();
        } else {
            // Not yet saved, so only the minimum interval to the previous record is checked.
            shortIntervalConfirmDialog();
        }
    }
    
    /**
     * PROFILE button selected
     */
    private void actionShowProfileMenu() {
        // The profile list is shown by the activity, from the icon or from the label zone.
        parentActivity.showProfiles();
    }
    
    /**
     * OPTIONS button selected
     */
    private void actionShowOptions() {
        // In READY touch is disabled while options are open; in CAPTURED touches stay enabled.
        if (parentActivity.processState==Config.appState.READY) {
            touchEnabled = false;
        }
        // The options screen itself is opened by the activity.
        parentActivity.showOptions();
    }
    
    /**
     * Set paint. Input parameters -1 if non standard values are not required.
     */
    private void setPaint(Paint paint, int color, int alpha, boolean antialias, int strokeWidth, int textSize, Paint.Style style, boolean filterBitmap, Paint.Align textAlign) {
        // -1 for alpha, stroke width or text size and null for style or alignment keep the paint's
        // current value; antialias and bitmap filtering are always set.
        if (paint!=null) {
            // Color goes first because Paint.setColor also sets alpha from the color, which would
            // undo an earlier setAlpha.
            paint.setColor(color);
            if (alpha!=-1) { paint.setAlpha(alpha); }
            paint.setAntiAlias(antialias);
            if (strokeWidth!=-1) { paint.setStrokeWidth(strokeWidth); }
            if (textSize!=-1) { paint.setTextSize(textSize); }
            if (style!=null) { paint.setStyle(style); }
            // Filtering is assigned on every call, so passing false switches it off.
            paint.setFilterBitmap(filterBitmap);
            if (textAlign!=null) { paint.setTextAlign(textAlign); }
        }
    }
    
    /**
     * Set paint text size. If non standard values are not required, input -1.
     */
    private void setPaintTextSize(Paint paint, int textSize) {
        // -1 keeps the current size; updateGraphicsSizes calls this for every text paint whenever
        // layout sizes change.
        if (paint!=null) {
            if (textSize!=-1) { paint.setTextSize(textSize); }
        }
    }
    
    /**
     * set rotated bitmap to zoom
     */
    public void setImageToZoom(Bitmap originalImage) {
        // Width and height start as the camera picture size and stay so when the height is 0.
        int newPictureWidth=parentActivity.actPictureSize.width;
        int newPictureHeight=parentActivity.actPictureSize.height;
        //scale picture so that its height matches screen width
        if (parentActivity.actPictureSize.height!=0) { 
            float sideMultiplier=(float)parentActivity.screenWidth/parentActivity.actPictureSize.height;
            newPictureWidth=(int)(parentActivity.actPictureSize.width*sideMultiplier);
            newPictureHeight=(int)(parentActivity.actPictureSize.height*sideMultiplier); 
        }
        // The picture's width becomes the bitmap's height below, so it is the one subtracted: a
        // 1776 px tall screen minus 1920 gives -144 and the photo is drawn at the top.
        heightSpaceLeft=parentActivity.screenHeight-newPictureWidth;
        // The previous capture's bitmap is released before its replacement is made.
        if (bZoomFull!=null) { bZoomFull.recycle(); }
        //scale bitmap to desired size
        bZoomFull = Bitmap.createScaledBitmap(originalImage, newPictureHeight, newPictureWidth, false);
        // A new photo starts with instructions shown until a handle is dragged.
        timeVariationChanged=false;
        invalidate();
    
        // When the profile asked for a new image, this capture is also saved as its picture and
        // the request is cleared after one try, even if saving fails.
        if (StaticData.profiles.get(StaticData.actProfile).setupNextImage) {
            Bitmap profileImage=null;
            // The profile image is the centered square: for a picture taller than wide its top is
            // at half the height minus half the width, otherwise its left is at half the width
            // minus half the height.
            if (bZoomFull.getHeight()>bZoomFull.getWidth()) {
                //Crop bitmap to square aspect ratio and place to center of vertical screen display
                profileImage = Bitmap.createBitmap(bZoomFull, 0, (bZoomFull.getHeight()/2)-(bZoomFull.getWidth()/2), bZoomFull.getWidth(), bZoomFull.getWidth());
            } else {
                // Landscape case: the square is the full height, starting half the surplus width
                // from the left.
                profileImage = Bitmap.createBitmap(bZoomFull, (bZoomFull.getWidth()/2)-(bZoomFull.getHeight()/2), 0, bZoomFull.getHeight(), bZoomFull.getHeight());
            }
            //set down image density
            float imageSizeMultiplier=0.50f; //keep image file small size
            // Halving both sides of the square: a 1080 px square becomes 540 px; width and height
            // are passed swapped but are equal here.
            profileImage = Bitmap.createScaledBitmap(profileImage, (int)(imageSizeMultiplier*profileImage.getHeight()), (int)(imageSizeMultiplier*profileImage.getWidth()), false);
            //save image into file
            try { 
                // Private app directory from Context.getDir; one PNG per profile, named by its id,
                // so a later image for the same profile replaces the file.
                File filePath=parentActivity.getDir(Config.PROFILE_IMAGE_DIR, Context.MODE_PRIVATE);    
                File imageFile = new File(filePath + "/profile_image_"+StaticData.profiles.get(StaticData.actProfile).id+".png");
                FileOutputStream outStream = new FileOutputStream(imageFile);
                profileImage.compress(Bitmap.CompressFormat.PNG, 100, outStream);
                outStream.close();
                // The profile stores the full file path as its image name; this is only reached
                // when writing succeeded.
                StaticData.profiles.get(StaticData.actProfile).imageName=imageFile.toString();                 
                Functions.showToast(parentActivity, getContext().getString(R.string.imageSaved), Toast.LENGTH_LONG);
            } catch(Exception e) {
                // Any failure while writing leaves imageName unchanged and shows a failure toast.
                Functions.showToast(parentActivity, getContext().getString(R.string.imageSaveFailed), Toast.LENGTH_LONG);
            }
            StaticData.profiles.get(StaticData.actProfile).setupNextImage=false;
        }
    }
    
    /**
     * Adjust elements positions only when picture is moved
     * @param xOffset distance to x-axis coordinate
     * @param yOffset distance to y-axis coordinate
     */
    private void adjustPositions(float xOffset, float yOffset) {
        // Every point and both centers move by the same offset, so each angle against the axis,
        // and so the read time, stays the same; that is why the MOVE drag does not call
        // recomputeWatchTime.
        hour.set(hour.x+xOffset, hour.y+yOffset);
        minute.set(minute.x+xOffset, minute.y+yOffset);
        second.set(second.x+xOffset, second.y+yOffset);
        hourVisible.set(hourVisible.x+xOffset, hourVisible.y+yOffset);
        minuteVisible.set(minuteVisible.x+xOffset, minuteVisible.y+yOffset);
        secondVisible.set(secondVisible.x+xOffset, secondVisible.y+yOffset);
        secondSmall.set(secondSmall.x+xOffset, secondSmall.y+yOffset);
        secondVisibleSmall.set(secondVisibleSmall.x+xOffset, secondVisibleSmall.y+yOffset);
        axis.set(axis.x+xOffset, axis.y+yOffset);
        axisVisible.set(axisVisible.x+xOffset, axisVisible.y+yOffset);
        // center moves too, so the circle, handles and zoom crop follow the drag together.
        center.set(center.x+xOffset, center.y+yOffset);
        smallCenter.set(smallCenter.x+xOffset, smallCenter.y+yOffset);  
    }
    
    /**
     * Adjust only small circle positions when small second is moved
     * @param pXOffset distance to x-axis coordinate
     * @param pYOffset distance to y-axis coordinate
     */
    private void adjustPositionsSmall(float pXOffset, float pYOffset) {
        // Only the small hand and small center move; the big dial and its axis stay.
        secondSmall.set(secondSmall.x+pXOffset, secondSmall.y+pYOffset);
        secondVisibleSmall.set(secondVisibleSmall.x+pXOffset, secondVisibleSmall.y+pYOffset);
        smallCenter.set(smallCenter.x+pXOffset, smallCenter.y+pYOffset);  
        // The offset is stored relative to half the canvas width, so it restores correctly at
        // other sizes: 90 px right on a 720 px canvas stores 90/360 = 0.25.
        float maxDist=canvasWidth/2;
        float xOffset=smallCenter.x-center.x;
        float yOffset=smallCenter.y-center.y;
        // Saved straight into the active profile, where setSmallCircle later reads it.
        StaticData.profiles.get(StaticData.actProfile).smallSecondXOffsetPerc=xOffset/maxDist;
        StaticData.profiles.get(StaticData.actProfile).smallSecondYOffsetPerc=yOffset/maxDist;
        // Once moved by hand, the small circle is also outlined in the READY preview.
        if (!StaticData.profiles.get(StaticData.actProfile).showSmallSecondPreview) { 
            StaticData.profiles.get(StaticData.actProfile).showSmallSecondPreview=true;
        }
    }
    
    /**
     * Update graphics size variables
     */
    private void updateGraphicsSizes() {
        // Radius follows the current ratio: center.x 360 at ratio 0.75 gives 270.
        circleRadius=center.x*circleRadiusRatio;
        // The small circle always uses the MIN ratio: 360 * 0.55 * 0.35 = 69.3.
        smallCircleRadius=(center.x*CIRCLE_RADIUS_RATIO_MIN)*SMALL_SECOND_CIRCLE_MULTIPLIER;
        // The margin between circle and canvas edge is divided into six handler radii: a 90 px
        // margin gives 15, and the outermost handle, drawn at layer 5 plus its own radius, ends
        // exactly at the edge.
        handlerRadius=((center.x-circleRadius)/3/2);
        // Cross length tracks the radius, so it changes with changeCircleRadius.
        centerCrossLength=circleRadius*centerCrossLengthPerc;
        // Runs after handlerRadius is updated, so the visible axis handle uses the new spacing; it
        // also puts the axis back at 12 o'clock, dropping any dragged axis angle.
        setAxisCoords(center.x, center.y-circleRadius);
        // Handle letters are 1.4 handler radii tall: 15 gives 21 px text.
        setPaintTextSize(paintTextInsideDark, (int)(handlerRadius*1.4f));
        setPaintTextSize(paintTextInsideLight, (int)(handlerRadius*1.4f));
        setPaintTextSize(paintTextInsideLightSmall, (int)(handlerRadius*1.4f*SMALL_SECOND_HANDLER_MULTIPLIER));
        // Info text is 9% of center.x: 360 gives 32, and the smaller variants 28 after truncating
        // 28.8.
        infoTextSize=(int)(center.x*0.09f);
        setPaintTextSize(paintTextInfoSmallerLeft, (int)(infoTextSize*SMALLER_TEXT_MULTIPLIER));
        setPaintTextSize(paintTextInfoSmallerLeftRed, (int)(infoTextSize*SMALLER_TEXT_MULTIPLIER));
        setPaintTextSize(paintTextInfoSmallerLeftGreen, (int)(infoTextSize*SMALLER_TEXT_MULTIPLIER));
        setPaintTextSize(paintTextInfoSmallerRight, (int)(infoTextSize*SMALLER_TEXT_MULTIPLIER));
        setPaintTextSize(paintTextInfoSmallerCenter, (int)(infoTextSize*SMALLER_TEXT_MULTIPLIER));
        setPaintTextSize(paintTextInfoCenterBlack, infoTextSize);
        setPaintTextSize(paintTextInfoCenterGray, infoTextSize);
        setPaintTextSize(paintActWatchTime, infoTextSize);
        setPaintTextSize(paintActWatchTimeBg, infoTextSize);
        // The trigger multiplier is combined with the int size, and the product is passed as an
        // int.
        setPaintTextSize(paintTextTrigger, infoTextSize*Config.TEXT_CAMERA_TRIGGER_SIZE_MULTIPLIER);
        setPaintTextSize(paintTextTriggerBg, infoTextSize*Config.TEXT_CAMERA_TRIGGER_SIZE_MULTIPLIER);
        // Gap between info rows is 30% of text size: 9 px for a 32 px size.
        infoTextsDistance=(int)(infoTextSize*0.3f);
    }
    
    /**
     * Reset position of big circle
     */
    public void resetCircle() {
        // The center is recomputed only after initialization has set the canvas width, top
        // background and bottom start; before that the previous center is kept.
        if ((canvasWidth>0)&&(bgTop!=null)&&(bgTop.getHeight()>0)&&(bottomGraphicsStart>0)) {
            // Horizontally centered, vertically midway between the top background's bottom and the
            // bottom bar: 200 and 1000 give y = 600.
            center.set(canvasWidth/2, bgTop.getHeight()+((bottomGraphicsStart-bgTop.getHeight())/2));
        }
        // Radii are recomputed whether or not the center moved, so a new ratio takes effect here.
        circleRadius=center.x*circleRadiusRatio;
        smallCircleRadius=(center.x*CIRCLE_RADIUS_RATIO_MIN)*SMALL_SECOND_CIRCLE_MULTIPLIER;
        // The small second's angle is read against the current axis before setAxisCoords moves the
        // axis to the top of the new circle.
        setSmallCircle();
        // Sets axis and axisVisible to the top of the circle.
        setAxisCoords(center.x, center.y-circleRadius);
    }
    
    /**
     * Reset position of small second circle
     */
    public void setSmallCircle() {
        // Keeps the small hand's angle across the move so the shown second is unchanged.
        float angleSecond=getAngleFromSmallAxis(secondSmall);
        // Stored offset fractions are converted back to pixels against half the current canvas
        // width.
        float maxDist=canvasWidth/2;
        float xOffsetPerc=StaticData.profiles.get(StaticData.actProfile).smallSecondXOffsetPerc;
        float yOffsetPerc=StaticData.profiles.get(StaticData.actProfile).smallSecondYOffsetPerc;
        // A stored 0.25 on a 720 px canvas gives a 90 px offset.
        float xOffset=maxDist*xOffsetPerc;
        float yOffset=maxDist*yOffsetPerc;
        // Places the small center at the stored offset from the big center.
        smallCenter.set(center.x+xOffset, center.y+yOffset);  
        // Rebuilds the small hand point from the saved angle, measured against the big dial's
        // axis.
        PointF actSecondsSmall=getCoordsFromAngle(angleSecond, smallCenter, smallCircleRadius); //reset after angle from small axis
        // Goes through the setter so the visible point uses the small-circle projection and layer
        // offset.
        setHandlerSecondSmallCoords(actSecondsSmall.x,actSecondsSmall.y);
        invalidate();
    }
    
    /**
     * Compute average and actual variations
     */
    public void computeVariations() {
        // Average variation uses only the active period's records, via Functions.
        int actPeriod=StaticData.profiles.get(StaticData.actProfile).actPeriod;
        List<Profile.Record> records=StaticData.profiles.get(StaticData.actProfile).records;
        // Average variation is computed from the stored records by Functions.
        averageVariation=Functions.computeAverageVariation(records, actPeriod);
        // Reading the time also refreshes hourValue, minuteValue, secondValue and milisecondValue
        // as a side effect.
        long actWatchTimeMilisec=getTimeMilisec();
        actualVariation=computeActualVariation(actWatchTimeMilisec);
    }
    
    /**
     * Compute actual variation on selected time
     * @param actWatchTimeMilisec corresponds to selected time
     * @return variation in milisecond
     */
    private long computeActualVariation(long actWatchTimeMilisec) {
        // Result is 0 when the profile has no records or the last record belongs to another
        // period.
        List<Profile.Record> records=StaticData.profiles.get(StaticData.actProfile).records;
        // Starts at 0 so the fallthrough cases return no variation.
        long actualVariationLocal=0;
        // Only the most recent record is compared with the current reading.
        if (records.size()>0) {
            Profile.Record lastRecord=records.get(records.size()-1);
            int actPeriod=StaticData.profiles.get(StaticData.actProfile).actPeriod;
            //compare only actual period (if time from no-actual period has been read, the variation can be way much different)
            if (lastRecord.period==actPeriod) {
                // Internet time is used only when the last record has one, NTP is enabled and the
                // activity currently has internet time, so both ends of the comparison use the
                // same clock.
                if ((lastRecord.getInternetTimeMilisec()>0)&&(StaticData.useNtp)&&(parentActivity.isInternetTime)) {
                    // Current internet time is local time shifted by the activity's offset.
                    long actInternetTimeMilisec=localTimeMilisec+parentActivity.internetTimeDiffFromLocal;
                    actualVariationLocal=Functions.computeVariationPerDay(lastRecord.getWatchTimeMilisec(), lastRecord.getInternetTimeMilisec(), actWatchTimeMilisec, actInternetTimeMilisec);
                } else {
                    // Otherwise both ends use local device time.
                    actualVariationLocal=Functions.computeVariationPerDay(lastRecord.getWatchTimeMilisec(), lastRecord.getLocalTimeMilisec(), actWatchTimeMilisec, localTimeMilisec);
                }
            }
        }
        return actualVariationLocal;
    }
    
     /**
      * Apply language selected in options
      */ 
     private void setLanguage() {
         // Builds a locale from the stored language and makes it the default.
         Locale locale = new Locale(StaticData.selectedLanguage); 
         // Also changes the JVM-wide default locale, which affects date and number formatting
         // elsewhere.
         Locale.setDefault(locale);
         Configuration config = new Configuration();
         config.locale = locale;
         // Updates the activity's resources, so getString calls in onDraw return the chosen
         // language; this runs once, from initialization.
         parentActivity.getBaseContext().getResources().updateConfiguration(config, parentActivity.getBaseContext().getResources().getDisplayMetrics());
     }
    
    /**
     * Initial set of some Paints and sizes after creation
     * Draw following function will perform this only one time because
     * sizes of canvas and bitmap's density have to be used.
     */
    private void initialization(Canvas canvas) {
        // Canvas size is only known at draw time, which is why this runs from the first onDraw.
        canvasWidth=canvas.getWidth();
        canvasHeight=canvas.getHeight();
        
        // Language is applied before any text resource is read in this class.
        setLanguage();
        
        /**
         * Load bitmaps from drawable folder in resolution best fitting the canvas width, with density=0 (bitmap.setDensity(0))
         */
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = false; // Necessary to obtain the same bitmap data, regardless of the density folder

        // A resolution suffix is picked for the backgrounds from the canvas width, and the icon
        // suffix depends on that choice.
        String sOptimalResourceBgWidth = Functions.getOptimalBgResolution((int)canvasWidth);
        // Icon suffix choice is delegated to Functions, using the canvas width and the background
        // suffix.
        String sOptimalResourceIconsWidth = Functions.getOptimalIconsResolution(parentActivity, canvasWidth, sOptimalResourceBgWidth);

        // getIdentifier returns 0 when no drawable has the built name; each decode below then
        // falls back to the drawable without a suffix.
        int idTop = this.getResources().getIdentifier("bg_top_with"+sOptimalResourceBgWidth, "drawable", parentActivity.getPackageName());
        int idBottom = this.getResources().getIdentifier("bg_bottom"+sOptimalResourceBgWidth, "drawable", parentActivity.getPackageName());
        int idIconMoveL = this.getResources().getIdentifier("icon_move_l"+sOptimalResourceIconsWidth, "drawable", parentActivity.getPackageName());
        int idIconMoveLSmall = this.getResources().getIdentifier("icon_move_l_small"+sOptimalResourceIconsWidth, "drawable", parentActivity.getPackageName());
        int idIconMoveR = this.getResources().getIdentifier("icon_move_r"+sOptimalResourceIconsWidth, "drawable", parentActivity.getPackageName());
        int idIconCamera = this.getResources().getIdentifier("icon_camera"+sOptimalResourceIconsWidth, "drawable", parentActivity.getPackageName());
        int idIconSave = this.getResources().getIdentifier("icon_save"+sOptimalResourceIconsWidth, "drawable", parentActivity.getPackageName());
        int idIconProfile = this.getResources().getIdentifier("icon_profile"+sOptimalResourceIconsWidth, "drawable", parentActivity.getPackageName());
        int idIconOptions = this.getResources().getIdentifier("icon_settings"+sOptimalResourceIconsWidth, "drawable", parentActivity.getPackageName());
        // Background bitmaps are decoded unscaled and sized to the canvas below.
        bgTop = BitmapFactory.decodeResource(getResources(), idTop==0?R.drawable.bg_top_with:idTop, options);
        bgBottom = BitmapFactory.decodeResource(getResources(), idBottom==0?R.drawable.bg_bottom:idBottom, options);
        //icons with fixed sizes
        BitmapFactory.Options optionsNoScale = new BitmapFactory.Options();
        optionsNoScale.inScaled = false; // Necessary to obtain the same bitmap data, regardless of the density folder
        // Ads and logo have fixed resources with no resolution variants.
        bIconAds = BitmapFactory.decodeResource(getResources(), R.drawable.ads, optionsNoScale);
        bIconLogo = BitmapFactory.decodeResource(getResources(), R.drawable.kfb, optionsNoScale);
        bIconMoveL = BitmapFactory.decodeResource(getResources(), idIconMoveL==0?R.drawable.icon_move_l:idIconMoveL, options);
        bIconMoveL.setDensity(Bitmap.DENSITY_NONE);
        bIconMoveLSmall = BitmapFactory.decodeResource(getResources(), idIconMoveLSmall==0?R.drawable.icon_move_l_small:idIconMoveLSmall, options);
        bIconMoveLSmall.setDensity(Bitmap.DENSITY_NONE);
        bIconMoveR = BitmapFactory.decodeResource(getResources(), idIconMoveR==0?R.drawable.icon_move_r:idIconMoveR, options);
        bIconMoveR.setDensity(Bitmap.DENSITY_NONE);
        // Capture and restart icons all decode the camera drawable into separate bitmaps.
        bIconCapture1 = BitmapFactory.decodeResource(getResources(), idIconCamera!=0?idIconCamera:R.drawable.icon_camera, options);
        bIconCapture1.setDensity(Bitmap.DENSITY_NONE); 
        bIconCapture2 = BitmapFactory.decodeResource(getResources(), idIconCamera!=0?idIconCamera:R.drawable.icon_camera, options);
        bIconCapture2.setDensity(Bitmap.DENSITY_NONE); 
        // Restart reuses the camera image.
        bIconRestart = BitmapFactory.decodeResource(getResources(), idIconCamera==0?R.drawable.icon_camera:idIconCamera, options);
        bIconRestart.setDensity(Bitmap.DENSITY_NONE); 
        bIconSave = BitmapFactory.decodeResource(getResources(), idIconSave==0?R.drawable.icon_save:idIconSave, options);
        bIconSave.setDensity(Bitmap.DENSITY_NONE);
        bIconProfile = BitmapFactory.decodeResource(getResources(), idIconProfile==0?R.drawable.icon_profile:idIconProfile, options);
        bIconProfile.setDensity(Bitmap.DENSITY_NONE);
        bIconOptions = BitmapFactory.decodeResource(getResources(), idIconOptions==0?R.drawable.icon_settings:idIconOptions, options);
        bIconOptions.setDensity(Bitmap.DENSITY_NONE);
        //set bitmap Top to width=canvas width
        graphicsSizeMultiplier=canvasWidth/bgTop.getWidth();
        // Density is cleared after scaling so the canvas draws the bitmaps at their pixel size.
        bgTop = Bitmap.createScaledBitmap(bgTop, (int)canvasWidth, (int)(bgTop.getHeight()*graphicsSizeMultiplier), false);
        bgTop.setDensity(Bitmap.DENSITY_NONE);
        bgBottom = Bitmap.createScaledBitmap(bgBottom, (int)canvasWidth, (int)(bgBottom.getHeight()*graphicsSizeMultiplier), false);
        bgBottom.setDensity(Bitmap.DENSITY_NONE);
        // The ads band is stretched to full width but keeps its pixel height.
        bIconAds = Bitmap.createScaledBitmap(bIconAds, (int)canvasWidth, bIconAds.getHeight(), false);
        bIconAds.setDensity(Bitmap.DENSITY_NONE);
        // Ads at the screen bottom, bottom bar directly above: 1184 - 100 - 300 gives 784.
        bottomGraphicsStart=canvasHeight-bIconAds.getHeight()-bgBottom.getHeight();
        // Side icons are centered 10% of the width from each edge: 72 px on a 720 px canvas.
        float profileCenterWidth=canvasWidth*ICON_PROFILE_WIDTH_OFFSET;
        // Profile and options sit that same distance above the bottom edge of the top background.
        pProfile.set((profileCenterWidth)-(bIconProfile.getWidth()/2), bgTop.getHeight()-(profileCenterWidth)-(bIconProfile.getHeight()/2));
        pOptions.set(bgTop.getWidth()-(profileCenterWidth)-(bIconOptions.getWidth()/2), bgTop.getHeight()-(profileCenterWidth)-(bIconOptions.getHeight()/2));
        // Move icons are vertically centered in the bottom bar.
        pMoveL.set(profileCenterWidth-(bIconMoveL.getWidth()/2), bottomGraphicsStart+(bgBottom.getHeight()/2)-(bIconMoveL.getHeight()/2));
        pMoveR.set(bgTop.getWidth()-(profileCenterWidth)-(bIconMoveR.getWidth()/2), bottomGraphicsStart+(bgBottom.getHeight()/2)-(bIconMoveR.getHeight()/2));
        // Restart and save split the span between the two side icon centers into thirds: (720 -
        // 144) / 3 = 192, putting them at x 264 and 456.
        float iconRestartOffsetWidth=(canvasWidth-(2*profileCenterWidth))/3;
        // Both sit at 76% of the bottom bar's height.
        pRestart.set(profileCenterWidth+iconRestartOffsetWidth-(bIconRestart.getWidth()/2), bottomGraphicsStart+(bgBottom.getHeight()*ICON_RESTART_HEIGHT_OFFSET)-(bIconRestart.getHeight()/2));
        pSave.set(profileCenterWidth+(2*iconRestartOffsetWidth)-(bIconSave.getWidth()/2), bottomGraphicsStart+(bgBottom.getHeight()*ICON_RESTART_HEIGHT_OFFSET)-(bIconSave.getHeight()/2));
        // Capture icons reuse the move icons' spots; onDraw shows capture icons only in READY and
        // move icons only while handles are shown.
        pCapture1.set(pMoveL.x, pMoveL.y);
        pCapture2.set(pMoveR.x, pMoveR.y);
        // Ads band starts right under the bottom bar.
        pAds.set(0, bottomGraphicsStart+bgBottom.getHeight());
        // Logo is centered inside the ads band.
        pLogo.set((canvasWidth/2)-(bIconLogo.getWidth()/2),(pAds.y)+((bIconAds.getHeight()-bIconLogo.getHeight())/2));
        // resetCircle needs bgTop and bottomGraphicsStart, updateGraphicsSizes needs the new
        // center, and the time and variations need the final handle geometry.
        resetCircle();
        updateGraphicsSizes();
        recomputeWatchTime();
        computeVariations();
    }
    
    /**
     * Draw canvas onDraw event
     * @param canvas Canvas object
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // Layout depends on the canvas size, so the first draw builds it before anything is
        // painted.
        if (!isInitialized) {
            initialization(canvas);
            isInitialized=true;
        }

        // Density is cleared so bitmaps are drawn at their own pixel size.
        canvas.setDensity(Bitmap.DENSITY_NONE);
    
        //get type of profile
        int watchType=StaticData.profiles.get(StaticData.actProfile).type;
        // The three 24-hour types are the only ones flagged here.
        boolean isType24h=false;
        if ((watchType==Config.WATCH_TYPE_BIG_SECOND_24)||(watchType==Config.WATCH_TYPE_NO_SECOND_24)||(watchType==Config.WATCH_TYPE_SMALL_SECOND_24)) {
            isType24h=true;
        }
        
        //draw captured picture
        if (showHandlers) {
            // The photo is drawn first so every overlay lies on top of it.
            if (bZoomFull!=null) {
                // Shifted by the same half gap the zoom code subtracts, keeping crop and screen
                // aligned.
                if (heightSpaceLeft>0) {
                    canvas.drawBitmap(bZoomFull, 0, heightSpaceLeft/2, paintIcon); 
                } else {
                    canvas.drawBitmap(bZoomFull, 0, 0, paintIcon); 
                }
            }
        }
        
        //Draw Basic Background and button icons
        canvas.drawBitmap(bgTop, 0, 0, paintIcon);
        // Bottom bar, ads band and logo go below the photo area.
        canvas.drawBitmap(bgBottom, 0, bottomGraphicsStart, paintIcon);
        canvas.drawBitmap(bIconAds, pAds.x, pAds.y, paintIcon);
        canvas.drawBitmap(bIconLogo, pLogo.x, pLogo.y, paintIcon);
        // The profile name is drawn only for a valid index.
        if (StaticData.actProfile<StaticData.profiles.size()) {
            // The title row sits one row step from the top: 32 + 9 = 41 px with the sizes from
            // updateGraphicsSizes.
            canvas.drawText(getContext().getString(R.string.actualProfile)+": "+StaticData.profiles.get(StaticData.actProfile).name, canvas.getWidth()/2, (infoTextSize+infoTextsDistance)*1, paintTextInfoCenterBlack);
        }
        canvas.drawBitmap(bIconProfile, pProfile.x, pProfile.y, paintIcon);
        canvas.drawBitmap(bIconOptions, pOptions.x, pOptions.y, paintIcon);
        // Handle layout is tied to showHandlers, set by showHandlersAndSetTime and cleared by
        // hideHandlers.
        if (showHandlers) {            
            canvas.drawBitmap(bIconRestart, pRestart.x, pRestart.y, paintIcon);
            canvas.drawBitmap(bIconSave, pSave.x, pSave.y, paintIcon);
            // The left move icon shows the small variant for small-second profiles, matching what
            // actionDown makes it move.
            if ((watchType==Config.WATCH_TYPE_SMALL_SECOND)||(watchType==Config.WATCH_TYPE_SMALL_SECOND_24)) {
                canvas.drawBitmap(bIconMoveLSmall, pMoveL.x, pMoveL.y, paintIcon);
            } else {
                canvas.drawBitmap(bIconMoveL, pMoveL.x, pMoveL.y, paintIcon);
            }
            canvas.drawBitmap(bIconMoveR, pMoveR.x, pMoveR.y, paintIcon);
            // Milliseconds of the chosen watch time are formatted separately from the main time
            // string.
            String sSelectedTimeMilisec=Functions.getDateTime(watchTimeMilisec, Config.MILISECONDS_FORMAT);
            // Only the first character is kept: formatted milliseconds reading 457 add .4, i.e.
            // tenths.
            if (sSelectedTimeMilisec.length()>1) {
                sSelectedTimeMilisec=sSelectedTimeMilisec.substring(0, 1);
            }
            // Chosen watch time plus tenths, shown in the bottom bar.
            String sSelectedTime=Functions.getDateTime(watchTimeMilisec, Config.TIME_FORMAT)+"."+sSelectedTimeMilisec;
            // The outline is drawn first and the fill on top at the same spot.
            canvas.drawText(sSelectedTime, canvas.getWidth()/2, bottomGraphicsStart+(bgBottom.getHeight()/3), paintActWatchTimeBg);
            canvas.drawText(sSelectedTime, canvas.getWidth()/2, bottomGraphicsStart+(bgBottom.getHeight()/3), paintActWatchTime);
            // The axis line is also drawn under the handles when no zoom preview is active.
            if ((bZoom==null)&&(bZoomSmall==null)) {
                canvas.drawLine(axisVisible.x, axisVisible.y, center.x, center.y, paintAxis);
            }
            // Variations appear once a handle has been dragged or the record saved; otherwise
            // three instruction lines are drawn.
            if ((timeVariationChanged)||(StaticData.profiles.get(StaticData.actProfile).actRecordSaved)) {
                // The clock label matches the clock the actual variation uses.
                if ((StaticData.useNtp)&&(parentActivity.isInternetTime)) {
                    // Current time is shown using the activity's internet time offset.
                    String sActInternetTime=Functions.getDateTime(System.currentTimeMillis()+parentActivity.internetTimeDiffFromLocal, Config.TIME_FORMAT);
                    canvas.drawText(getContext().getString(R.string.internetTime)+": ", canvas.getWidth()/2, 2.1f*(infoTextSize+infoTextsDistance), paintTextInfoSmallerRight);
                    canvas.drawText(" "+sActInternetTime, canvas.getWidth()/2, 2.1f*(infoTextSize+infoTextsDistance), paintTextInfoSmallerLeft);
                } else {
                    String sActLocalTime=Functions.getDateTime(System.currentTimeMillis(), Config.TIME_FORMAT);
                    canvas.drawText(getContext().getString(R.string.localTime)+": ", canvas.getWidth()/2, 2.1f*(infoTextSize+infoTextsDistance), paintTextInfoSmallerRight);
                    canvas.drawText(" "+sActLocalTime, canvas.getWidth()/2, 2.1f*(infoTextSize+infoTextsDistance), paintTextInfoSmallerLeft);
                }
                // Rows sit at 2.1, 3.0 and 3.9 row steps: with a 41 px step that is y 86.1, 123
                // and 159.9; labels are right-aligned and values left-aligned at the same x, so
                // they meet in the middle.
                canvas.drawText(getContext().getString(R.string.averageVariation)+": ", canvas.getWidth()/2, 0.9f*(infoTextSize+infoTextsDistance)+(2.1f*(infoTextSize+infoTextsDistance)), paintTextInfoSmallerRight);
                // Absolute duration text; its sign is added separately below.
                String sAverageVariation=Functions.getTimeAbsDurationWithText(averageVariation, true);
                String sAverageVariationText="";
                // With signs, a negative variation gets LEAD_SIGN and other values DELAY_SIGN,
                // except that the null text gets none.
                if (StaticData.useTimeSigns) {
                    // The null value gets no sign.
                    if (!sAverageVariation.equals(Config.NULL_WATCH_DELAY)) { 
                        if (averageVariation<0) { sAverageVariationText=Config.LEAD_SIGN; } else { sAverageVariationText=Config.DELAY_SIGN; }
                    }
                } else {
                    // Without signs a word is always prefixed, including for a null value.
                    sAverageVariationText=(averageVariation<0 ? getContext().getString(R.string.lead) : getContext().getString(R.string.delay))+" ";
                }
                // Sign or word first, then the duration.
                sAverageVariationText+=sAverageVariation;
                // Colors: gray for null, green for a lead or zero, red for a delay.
                if (StaticData.useTextColors) {
                    if (sAverageVariation.equals(Config.NULL_WATCH_DELAY)) {
                        canvas.drawText(" "+sAverageVariationText+getContext().getString(R.string.perDay), canvas.getWidth()/2, 0.9f*(infoTextSize+infoTextsDistance)+(2.1f*(infoTextSize+infoTextsDistance)), paintTextInfoSmallerLeft);
                    } else if (averageVariation<=0) { //green
                        canvas.drawText(" "+sAverageVariationText+getContext().getString(R.string.perDay), canvas.getWidth()/2, 0.9f*(infoTextSize+infoTextsDistance)+(2.1f*(infoTextSize+infoTextsDistance)), paintTextInfoSmallerLeftGreen);
                    } else { //red
                        canvas.drawText(" "+sAverageVariationText+getContext().getString(R.string.perDay), canvas.getWidth()/2, 0.9f*(infoTextSize+infoTextsDistance)+(2.1f*(infoTextSize+infoTextsDistance)), paintTextInfoSmallerLeftRed);
                    }
                } else {
                   canvas.drawText(" "+sAverageVariationText+getContext().getString(R.string.perDay), canvas.getWidth()/2, 0.9f*(infoTextSize+infoTextsDistance)+(2.1f*(infoTextSize+infoTextsDistance)), paintTextInfoSmallerLeft);
                }
                //recompute actual variation if actRecordSaved
                if (StaticData.profiles.get(StaticData.actProfile).actRecordSaved) {
                    // After saving, the actual variation comes from the stored records via
                    // Functions; otherwise from the current handle time.
                    actualVariation=Functions.computeActualVariationFromRecords();
                } else {
                    // Unsaved: measured from the time the handles currently show.
                    actualVariation=computeActualVariation(watchTimeMilisec);
                }
                // Third row, with the same layout as the average row.
                canvas.drawText(getContext().getString(R.string.actualVariation)+": ", canvas.getWidth()/2, 1.8f*(infoTextSize+infoTextsDistance)+(2.1f*(infoTextSize+infoTextsDistance)), paintTextInfoSmallerRight);
                String sVariation=Functions.getTimeAbsDurationWithText(actualVariation, true);
                String sVariationText="";
                if (StaticData.useTimeSigns) {
                    if (!sVariation.equals(Config.NULL_WATCH_DELAY)) {
                        if (actualVariation<0) { sVariationText=Config.LEAD_SIGN; } else { sVariationText=Config.DELAY_SIGN; }
                    }
                } else {
                    sVariationText=(actualVariation<0 ? getContext().getString(R.string.lead) : getContext().getString(R.string.delay))+" ";
                }
                sVariationText+=sVariation;
                if (StaticData.useTextColors) {
                    if (sVariation.equals(Config.NULL_WATCH_DELAY)) {
                        canvas.drawText(" "+sVariationText+getContext().getString(R.string.perDay), canvas.getWidth()/2, 1.8f*(infoTextSize+infoTextsDistance)+(2.1f*(infoTextSize+infoTextsDistance)), paintTextInfoSmallerLeft);
                    } else if (actualVariation<=0) { //green
                        canvas.drawText(" "+sVariationText+getContext().getString(R.string.perDay), canvas.getWidth()/2, 1.8f*(infoTextSize+infoTextsDistance)+(2.1f*(infoTextSize+infoTextsDistance)), paintTextInfoSmallerLeftGreen);
                    } else { //red
                        canvas.drawText(" "+sVariationText+getContext().getString(R.string.perDay), canvas.getWidth()/2, 1.8f*(infoTextSize+infoTextsDistance)+(2.1f*(infoTextSize+infoTextsDistance)), paintTextInfoSmallerLeftRed);
                    }
                } else {
                   canvas.drawText(" "+sVariationText+getContext().getString(R.string.perDay), canvas.getWidth()/2, 1.8f*(infoTextSize+infoTextsDistance)+(2.1f*(infoTextSize+infoTextsDistance)), paintTextInfoSmallerLeft);
                }
            } else {
                // Instructions replace the variation rows until the time has been chosen.
                canvas.drawText(getContext().getString(R.string.infoText2_1), canvas.getWidth()/2, 2.1f*(infoTextSize+infoTextsDistance), paintTextInfoSmallerCenter);
                canvas.drawText(getContext().getString(R.string.infoText2_2), canvas.getWidth()/2, 0.9f*(infoTextSize+infoTextsDistance)+(2.1f*(infoTextSize+infoTextsDistance)), paintTextInfoSmallerCenter);
                canvas.drawText(getContext().getString(R.string.infoText2_3), canvas.getWidth()/2, 1.8f*(infoTextSize+infoTextsDistance)+(2.1f*(infoTextSize+infoTextsDistance)), paintTextInfoSmallerCenter);
            }
            //Draw zoom background image
            if (bZoom!=null) {
                // While the dial moves, its outline and the enlarged crop replace all handles.
                canvas.drawCircle(center.x, center.y, circleRadius, paintCircle);
                canvas.drawBitmap(bZoom, center.x-(bZoom.getWidth()/2), center.y-(bZoom.getHeight()/2), paintZoom);
            } else if (bZoomSmall!=null) {
                // Same preview for the small circle during a MOVE_SMALL drag.
                canvas.drawCircle(smallCenter.x, smallCenter.y, smallCircleRadius, paintCircle);
                canvas.drawBitmap(bZoomSmall, smallCenter.x-(bZoomSmall.getWidth()/2), smallCenter.y-(bZoomSmall.getHeight()/2), paintZoom);
            } else {
                //Draw use circle
                canvas.drawCircle(center.x, center.y, circleRadius, paintCircle);
                //Draw Axis handler
                canvas.drawLine(axisVisible.x, axisVisible.y, center.x, center.y, paintAxis);
                // The axis handle is labelled 24 or 12 by profile type.
                canvas.drawCircle(axisVisible.x, axisVisible.y, handlerRadius, paintAxis);
                // Text baseline is half a handler radius below the handle center, so the letter
                // sits roughly centered.
                if (isType24h) { canvas.drawText(getContext().getString(R.string.string24), axisVisible.x, axisVisible.y+(handlerRadius/2), paintTextInsideDark); }
                else { canvas.drawText(getContext().getString(R.string.string12), axisVisible.x, axisVisible.y+(handlerRadius/2), paintTextInsideDark); }
                //Draw Hour Handler
                canvas.drawLine(center.x, center.y, hourVisible.x, hourVisible.y, paintHourLine);
                canvas.drawCircle(hourVisible.x, hourVisible.y, handlerRadius, paintHourHandler);
                canvas.drawText(getContext().getString(R.string.stringH), hourVisible.x, hourVisible.y+(handlerRadius/2), paintTextInsideLight);
                //Draw Minute Handler
                canvas.drawLine(center.x, center.y, minuteVisible.x, minuteVisible.y, paintMinuteLine);
                canvas.drawCircle(minuteVisible.x, minuteVisible.y, handlerRadius, paintMinuteHandler);
                canvas.drawText(getContext().getString(R.string.stringM), minuteVisible.x, minuteVisible.y+(handlerRadius/2), paintTextInsideDark);

                // Big-second types draw a second handle on the main circle, small-second types on
                // the small circle, and no-second types draw none.
                if ((watchType==Config.WATCH_TYPE_BIG_SECOND)||(watchType==Config.WATCH_TYPE_BIG_SECOND_24)) {
                    //Draw Second Handler
                    canvas.drawLine(center.x, center.y, secondVisible.x, secondVisible.y, paintSecondLine);
                    canvas.drawCircle(secondVisible.x, secondVisible.y, handlerRadius, paintSecondHandler);
                    canvas.drawText(getContext().getString(R.string.stringS), secondVisible.x, secondVisible.y+(handlerRadius/2), paintTextInsideLight);
                } else if ((watchType==Config.WATCH_TYPE_SMALL_SECOND)||(watchType==Config.WATCH_TYPE_SMALL_SECOND_24)) {
                    //Draw small second circle
                    canvas.drawCircle(smallCenter.x, smallCenter.y, smallCircleRadius, paintCircle);
                    //Draw Second Handler
                    canvas.drawLine(smallCenter.x, smallCenter.y, secondVisibleSmall.x, secondVisibleSmall.y, paintSecondLine);
                    canvas.drawCircle(secondVisibleSmall.x, secondVisibleSmall.y, handlerRadius*SMALL_SECOND_HANDLER_MULTIPLIER, paintSecondHandler);
                    canvas.drawText(getContext().getString(R.string.stringS), secondVisibleSmall.x, secondVisibleSmall.y+((handlerRadius*SMALL_SECOND_HANDLER_MULTIPLIER)/2), paintTextInsideLightSmall);
                } 
            }
        } else {
            // Without handles, something is drawn beyond the backgrounds only in READY.
            if (parentActivity.processState==Config.appState.READY) {
                // Both capture icons are shown where the move icons go after capture.
                canvas.drawBitmap(bIconCapture1, pCapture1.x, pCapture1.y, paintIcon);
                canvas.drawBitmap(bIconCapture2, pCapture2.x, pCapture2.y, paintIcon);
                //Draw use circle
                canvas.drawCircle(center.x, center.y, circleRadius, paintCircle);
                // The small circle outline is previewed only after it has been positioned by hand
                // once.
                if (((watchType==Config.WATCH_TYPE_SMALL_SECOND)||(watchType==Config.WATCH_TYPE_SMALL_SECOND_24))&&(StaticData.profiles.get(StaticData.actProfile).showSmallSecondPreview)) {
                    canvas.drawCircle(smallCenter.x, smallCenter.y, smallCircleRadius, paintCircle);
                }
                //Draw axis line
                canvas.drawLine(axisVisible.x, axisVisible.y, center.x, center.y, paintAxis);
                canvas.drawText(getContext().getString(R.string.infoText1_1), canvas.getWidth()/2, 2.1f*(infoTextSize+infoTextsDistance), paintTextInfoSmallerCenter);
                canvas.drawText(getContext().getString(R.string.infoText1_2), canvas.getWidth()/2, 0.9f*(infoTextSize+infoTextsDistance)+(2.1f*(infoTextSize+infoTextsDistance)), paintTextInfoSmallerCenter);
                canvas.drawText(getContext().getString(R.string.infoText1_3), canvas.getWidth()/2, 1.8f*(infoTextSize+infoTextsDistance)+(2.1f*(infoTextSize+infoTextsDistance)), paintTextInfoSmallerCenter);
                //Draw camera trigger
                if (showCameraTrigger) {
                    // Milliseconds shown as seconds: 3500 becomes "3.5s".
                    float secTime=cameraTriggerTimer/1000f;
                    // Float-to-string conversion keeps one decimal for these values.
                    String sTriggerTime=(secTime)+"s";
                    canvas.drawText(sTriggerTime, center.x, center.y+(circleRadius/2), paintTextTriggerBg);
                    canvas.drawText(sTriggerTime, center.x, center.y+(circleRadius/2), paintTextTrigger);
                }
            }
        }
        //draw cross
        if (bZoomSmall!=null) {
            // A 13.5 px arm shrinks to about 4.7 px on the small circle.
            float smallCenterCrossLength=centerCrossLength*SMALL_SECOND_CIRCLE_MULTIPLIER;
            canvas.drawLine(smallCenter.x, smallCenter.y-smallCenterCrossLength, smallCenter.x, smallCenter.y+smallCenterCrossLength, paintAxis);
            canvas.drawLine(smallCenter.x+smallCenterCrossLength, smallCenter.y, smallCenter.x-smallCenterCrossLength, smallCenter.y, paintAxis);
        } else if (bZoom!=null) {
            canvas.drawLine(center.x, center.y-centerCrossLength, center.x, center.y+centerCrossLength, paintAxis);
            canvas.drawLine(center.x+centerCrossLength, center.y, center.x-centerCrossLength, center.y, paintAxis);
        } else {
            canvas.drawLine(center.x, center.y-centerCrossLength, center.x, center.y+centerCrossLength, paintAxis);
            canvas.drawLine(center.x+centerCrossLength, center.y, center.x-centerCrossLength, center.y, paintAxis);
            // Outside a zoom the small center gets its own cross only in CAPTURED for small-second
            // profiles.
            if ((parentActivity.processState==Config.appState.CAPTURED) && ((watchType==Config.WATCH_TYPE_SMALL_SECOND)||(watchType==Config.WATCH_TYPE_SMALL_SECOND_24))) {
                float smallCenterCrossLength=centerCrossLength*SMALL_SECOND_CIRCLE_MULTIPLIER;
                canvas.drawLine(smallCenter.x, smallCenter.y-smallCenterCrossLength, smallCenter.x, smallCenter.y+smallCenterCrossLength, paintAxis);
                canvas.drawLine(smallCenter.x+smallCenterCrossLength, smallCenter.y, smallCenter.x-smallCenterCrossLength, smallCenter.y, paintAxis);
            }
        }
    }
    
    /**
     * Get angle from 12 o'clock
     * @param point the point to be evaluated
     * @param pCenter center of evaluated circle
     * @param pCircleRadius is the radius of evaluated circle
     * @return angle from 12 - range 0-360
     */
    private float getAngleFromTop(PointF point, PointF pCenter, float pCircleRadius) {
        // acos of the normalized x offset gives 0 at 3 o'clock through 180 at 9 o'clock.
        double angleX = Math.toDegrees(Math.acos((point.x-pCenter.x)/pCircleRadius));
        // Screen y grows downward, so a negative angleY means the point is in the upper half.
        double angleY = Math.toDegrees(Math.asin((point.y-pCenter.y)/pCircleRadius));
        float angle = 0;
        // A ratio slightly outside [-1, 1] from float rounding makes acos or asin NaN; it is read
        // as 0.
        if (Double.isNaN(angleX)) { angleX = 0; }
        if (Double.isNaN(angleY)) { angleY = 0; }
        // Result is clockwise degrees from 12 o'clock: right (r, 0) gives 90, bottom (0, r) gives
        // 180, left (-r, 0) gives 270 and top (0, -r) gives 0.
        if (angleX<=90) {
            if (angleY<=0) {
                angle = (float)(90-angleX);
            } else {
                angle = (float)(angleX+90);
            }
        } else {
            // Upper-left quadrant: a point at 45 degrees above the left side has angleY -45 and
            // gives 270 + 45 = 315.
            if (angleY<=0) {
                angle = (float)(270+Math.abs(angleY));
            } else {
                angle = (float)(angleX+90);
            }    
        }
        return angle;
    }
    
    /**
     * Get angle from AXIS
     * @param point point on big circle
     * @return angle from 0 - range 0-360 
     */
    private float getAngleFromAxis(PointF point) {
        // Hand angle minus axis angle, so the dial's 12 o'clock is wherever the axis was dragged.
        float anglePoint=getAngleFromTop(point, center, circleRadius);
        float angleAxis=getAngleFromTop(axis, center, circleRadius);
        // Difference taken between the two top-based angles.
        float difference=anglePoint-angleAxis;
        // Wrapped into [0, 360): axis at 30 and point at 10 give -20, stored as 340.
        if (difference<0) { difference+=360; }
        return difference;
    }
    
    /**
     * Get angle from SMALL AXIS
     * @param point point on small circle
     * @return angle from 0 - range 0-360 
     */
    private float getAngleFromSmallAxis(PointF point) {
        // The small hand is measured on its own circle but against the big dial's axis, so both
        // dials share the same 12 o'clock.
        float anglePoint=getAngleFromTop(point, smallCenter, smallCircleRadius);
        // Axis angle always comes from the big circle.
        float angleAxis=getAngleFromTop(axis, center, circleRadius);
        float difference=anglePoint-angleAxis;
        if (difference<0) { difference+=360; }
        return difference;
    }
    
    /**
     * Get X,Y coordinates from point angle
     * @param angleFromAxis in degrees
     * @param pCenter is position of center in 2D
     * @param pCircleRadius circle radius
     * @return new point
     */
    private PointF getCoordsFromAngle(float angleFromAxis, PointF pCenter, float pCircleRadius) {
        // Inverse of getAngleFromAxis: turns an angle from the axis back into a point on any
        // circle.
        float newX=0;
        float newY=0;
        // Axis angle is read from the big circle even for the small one.
        float angleAxis=getAngleFromTop(axis, center, circleRadius);
        float angle;
        // Subtracting 90 turns a from-12 angle into the standard screen angle measured from +x,
        // clockwise because y points down: axis 0 with 90 from it gives 0, i.e. (cx + r, cy), 3
        // o'clock.
        angle = angleAxis + angleFromAxis - 90;  
        // Only negatives are wrapped; results above 360 are left as they are, which cos and sin
        // handle.
        if (angle<0) { angle += 360; }
        // Point at the given radius from the given center.
        newX = (float)(pCenter.x + pCircleRadius * Math.cos(Math.toRadians(angle)));
        newY = (float)(pCenter.y + pCircleRadius * Math.sin(Math.toRadians(angle)));
        return new PointF(newX,newY);
    }
    
    /**
     * Set selected time for watches without second hand
     * @param type24h set true if the hands show 24 hours
     */
    private void setSelectedTimeWithNoSecond(boolean type24h) {
        // No second hand, so seconds come from the minute hand's position within its minute.
        float angleHour=getAngleFromAxis(hour);
        float angleMinute=getAngleFromAxis(minute);

        // 6 degrees per minute: 93.5 degrees gives minute 15.
        minuteValue = (int)(angleMinute)/6;
        minuteValue %= 60;
        // The leftover within the minute holds the seconds.
        float fMinuteModulo=angleMinute%6;
        // One degree is 10 seconds: a 3.5 leftover gives 35 s.
        secondValue = (int)(fMinuteModulo*10f);
        secondValue %= 60;
        // Fractional seconds become milliseconds: 3.55 gives 35.5 s, i.e. 35500, kept as 500.
        milisecondValue = (int)((fMinuteModulo*10f)%60f*1000f);
        milisecondValue %= 1000;
        
        // 30 degrees per hour on a 12-hour dial, 15 on a 24-hour dial.
        float fHourValue=angleHour/30;
        if (type24h) { fHourValue=angleHour/15; }
        //decide if count one hour up
        if ((fHourValue%1>0.75f)&&(minuteValue<10)) {
            hourValue=((int)fHourValue)+1;
        //decide if count one hour down
        } else if ((fHourValue%1<0.25f)&&(minuteValue>50)) {
            hourValue=((int)fHourValue)-1;
        //everything is correct...
        } else {
            hourValue = (int)fHourValue;
        }
        
        // A step below 0 wraps: -1 becomes 11 or 23, and a full turn wraps back to 0.
        if (type24h) {
            if (hourValue<0) { hourValue+=24; }
            hourValue %= 24;
        } else {
            if (hourValue<0) { hourValue+=12; }
            hourValue %= 12;
        }
    }
    
    /**
     * Set the selected time to local variables
     * @param type24h set true if the hands show 24 hours
     * @param useSmallSecondHand set true if the hands have extra second hand to be used
     */
    private void setSelectedTime(boolean type24h, boolean useSmallSecondHand) {
        // All angles are measured from the axis, so a turned dial reads correctly.
        float angleHour=getAngleFromAxis(hour);
        float angleMinute=getAngleFromAxis(minute);
        float angleSecond=getAngleFromAxis(second);
        // Small-second profiles read seconds from the small hand.
        if (useSmallSecondHand) { angleSecond=getAngleFromSmallAxis(secondSmall); }
        // Leftover within the current second's 6 degrees.
        float angleMilisecond=angleSecond % (360f/60f);         
        // Leftover scaled to milliseconds: 4.5 degrees is 750 ms.
        milisecondValue = (int)((angleMilisecond*1000f)/6f);
        milisecondValue %= 1000;
        // 6 degrees per second: 100.5 degrees gives second 16.
        secondValue = (int)(angleSecond/6f);
        secondValue %= 60;
        // Minutes are read in agreement with the seconds, as hours are with minutes: 149.7 degrees
        // is 24.95, and with second 5 it becomes 25.
        float fMinuteValue=angleMinute/6f;
        //decide if count one minute up
        if ((fMinuteValue%1>0.75f)&&(secondValue<10)) {
            minuteValue=((int)fMinuteValue)+1;
        //decide if count one minute down
        } else if ((fMinuteValue%1<0.25f)&&(secondValue>50)) {
            minuteValue=((int)fMinuteValue)-1;
        //everything is correct...
        } else {
            minuteValue = (int)fMinuteValue;
        }
        // A minute stepped up to 60 wraps to 0.
        minuteValue %= 60;
        // Same hour rules and wrapping as in setSelectedTimeWithNoSecond.
        float fHourValue=angleHour/30f;
        if (type24h) { fHourValue=angleHour/15f; }
        //decide if count one hour up
        if ((fHourValue%1>0.75f)&&(minuteValue<10)) {
            hourValue=((int)fHourValue)+1;
        //decide if count one hour down
        } else if ((fHourValue%1<0.25f)&&(minuteValue>50)) {
            hourValue=((int)fHourValue)-1;
        //everything is correct...
        } else {
            hourValue = (int)fHourValue;
        }
        if (type24h) {
            if (hourValue<0) { hourValue+=24; }
            hourValue %= 24;
        } else {
            if (hourValue<0) { hourValue+=12; }
            hourValue %= 12;
        }
    }
    
    /**
     * Get selected time of hands
     * @return milisecond time value from 1970
     */
    public long getTimeMilisec() {
        //get type of profile
        int watchType=StaticData.profiles.get(StaticData.actProfile).type;
        // Every type not listed explicitly, including the 24-hour no-second type, is read as
        // 24-hour without seconds.
        boolean isType24h=false;
        // Each branch fills hourValue, minuteValue, secondValue and milisecondValue before the
        // candidate times are built.
        if (watchType==Config.WATCH_TYPE_BIG_SECOND) { 
            setSelectedTime(false, false);
        } else if (watchType==Config.WATCH_TYPE_SMALL_SECOND) { 
            setSelectedTime(false, true);
        } else if (watchType==Config.WATCH_TYPE_NO_SECOND) { 
            setSelectedTimeWithNoSecond(false);
        } else if (watchType==Config.WATCH_TYPE_BIG_SECOND_24) { 
            isType24h=true;
            setSelectedTime(true, false);
        } else if (watchType==Config.WATCH_TYPE_SMALL_SECOND_24) { 
            isType24h=true;
            setSelectedTime(true, true);
        } else { 
            // The fallback branch is also flagged 24-hour.
            isType24h=true;
            setSelectedTimeWithNoSecond(true);
        }
        long bestTimeFromDiff;
        // The hands fix only a time of day, so candidates are built on the local date and one day
        // either side.
        if (isType24h) {
            Calendar calendar = Calendar.getInstance();
            // Clearing first zeroes the millisecond and other fields, so only the computed parts
            // count; milliseconds are added separately.
            calendar.clear();
            // Date parts come from showHandlersAndSetTime; before it runs they keep their starting
            // values.
            calendar.set(localYear, localMonth-1, localDay, hourValue, minuteValue, secondValue); //set month-1 because January is 0
            long time=calendar.getTimeInMillis()+milisecondValue;
            long timePlus=time+Config.DAY_MILISEC;
            long timeMinus=time-Config.DAY_MILISEC;
            // Each candidate is paired with its absolute distance to the local time.
            long diffTime=Math.abs(localTimeMilisec-time);
            long diffTimePlus=Math.abs(localTimeMilisec-timePlus);
            long diffTimeMinus=Math.abs(localTimeMilisec-timeMinus);
            // Map keys are distances, so two candidates at the same distance keep only the one put
            // last.
            Map<Long, Long> timeDiffs = new HashMap<Long, Long>();
            timeDiffs.put(diffTime, time);
            timeDiffs.put(diffTimePlus, timePlus);
            timeDiffs.put(diffTimeMinus, timeMinus);
            // The choice among candidates is made by Functions from this map.
            bestTimeFromDiff=Functions.getBestTimeFromDiff(timeDiffs);
        } else {
            // A 12-hour reading is ambiguous by half a day, so six candidates are built: both
            // halves on the local date and one day either side.
            Calendar calendar12 = Calendar.getInstance();
            calendar12.clear();
            calendar12.set(localYear, localMonth-1, localDay, hourValue, minuteValue, secondValue); //set month-1 because January is 0
            // The hour value here is 0 to 11, so this is the morning reading.
            long time12=calendar12.getTimeInMillis()+milisecondValue;
            // The afternoon reading is the morning one plus half a day.
            long time24=time12+Config.HALF_DAY_MILISEC;
            long diff12=Math.abs(localTimeMilisec-time12);
            long diff24=Math.abs(localTimeMilisec-time24);
            long time12Plus=time12+Config.DAY_MILISEC;
            long time12Minus=time12-Config.DAY_MILISEC;
            long time24Plus=time24+Config.DAY_MILISEC;
            long time24Minus=time24-Config.DAY_MILISEC;
            long diffTime12Plus=Math.abs(localTimeMilisec-time12Plus);
            long diffTime12Minus=Math.abs(localTimeMilisec-time12Minus);
            long diffTime24Plus=Math.abs(localTimeMilisec-time24Plus);
            long diffTime24Minus=Math.abs(localTimeMilisec-time24Minus);
            // Local time 23:50 on day D and hands at 0:05: the nearest candidate is 0:05 on D+1,
            // 15 minutes away, while D at 0:05 is 23 h 45 min away.
            Map<Long, Long> timeDiffs = new HashMap<Long, Long>();
            timeDiffs.put(diff12, time12);
            timeDiffs.put(diff24, time24);
            timeDiffs.put(diffTime12Plus, time12Plus);
            timeDiffs.put(diffTime12Minus, time12Minus);
            timeDiffs.put(diffTime24Plus, time24Plus);
            timeDiffs.put(diffTime24Minus, time24Minus);
            // Same map and selection as the 24-hour case.
            bestTimeFromDiff=Functions.getBestTimeFromDiff(timeDiffs);
        }
        return bestTimeFromDiff;
    }
    
    /**
     * Recompute watch time
     * call always when some handler is moved
     */
    public void recomputeWatchTime() {
        // Also refreshes the hour, minute, second and millisecond fields as a side effect.
        watchTimeMilisec=getTimeMilisec();
    }
    
    /**
     * clear variables and show handlers
     * @param localTime local time
     */
    public void showHandlersAndSetTime(long localTime) {
        // Stored first because getTimeMilisec at the end chooses candidates relative to it.
        localTimeMilisec=localTime;
        int watchtype = StaticData.profiles.get(StaticData.actProfile).type;
        // From here onDraw shows the captured layout with handles.
        showHandlers=true;
        //count local time variables
        localYear = Integer.parseInt(Functions.getDateTime(localTimeMilisec, "yyyy"));
        // Date and time parts are parsed from formatted strings of the local time.
        localMonth = Integer.parseInt(Functions.getDateTime(localTimeMilisec, "MM"));
        localDay = Integer.parseInt(Functions.getDateTime(localTimeMilisec, "dd"));
        int nHours = Integer.parseInt(Functions.getDateTime(localTimeMilisec, "HH"));
        int nMinutes = Integer.parseInt(Functions.getDateTime(localTimeMilisec, "mm"));
        int nSeconds = Integer.parseInt(Functions.getDateTime(localTimeMilisec, "ss"));
        // Fraction of the hour, used to advance the hour hand between hour marks.
        float angleMinutesInHour = nMinutes/60f;
        // At 14:30 on a 12-hour dial: (420 + 15) % 360 = 75 degrees, halfway between 2 and 3.
        float angleHours = ((nHours*30f)+(angleMinutesInHour*30f))%360f;
        // At 14:30 on a 24-hour dial this gives 210 + 7.5 = 217.5 degrees.
        if ((watchtype==Config.WATCH_TYPE_BIG_SECOND_24)||(watchtype==Config.WATCH_TYPE_NO_SECOND_24)||(watchtype==Config.WATCH_TYPE_SMALL_SECOND_24)) { //24-hour dial: 15 degrees per hour
            angleHours = ((nHours*15f)+(angleMinutesInHour*15f))%360f;
        }
        // The minute angle includes the second fraction, as the hour angle includes the minutes,
        // so that setSelectedTime reads the minute back near the end of a minute too.
        float angleMinutes = ((nMinutes*6f)+(nSeconds*0.1f))%360f;
        // Whole seconds only, so the initial milliseconds read as 0.
        float angleSeconds = (nSeconds*6f)%360f;
        // Positions are computed from the current axis direction, before the axis is reset below.
        PointF actHours=getCoordsFromAngle(angleHours, center, circleRadius);
        PointF actMinutes=getCoordsFromAngle(angleMinutes, center, circleRadius);
        PointF actSeconds=getCoordsFromAngle(angleSeconds, center, circleRadius);
        // The small hand gets the same second angle on the small circle.
        PointF actSecondsSmall=getCoordsFromAngle(angleSeconds, smallCenter, smallCircleRadius);
        setHandlerHourCoords(actHours.x,actHours.y);
        setHandlerMinuteCoords(actMinutes.x,actMinutes.y);
        setHandlerSecondCoords(actSeconds.x,actSeconds.y);
        setHandlerSecondSmallCoords(actSecondsSmall.x,actSecondsSmall.y);
        // Sets axis and axisVisible to the top of the circle.
        setAxisCoords(center.x, center.y-circleRadius);
        // Initial watch time read back from the freshly placed hands.
        recomputeWatchTime();
    }
    
    /**
     * hide handlers and clear zoom
     */
    public void hideHandlers() {
        // onDraw returns to the READY layout.
        showHandlers=false;
        // The photo is released, so move drags find no bitmap and show no zoom preview until
        // setImageToZoom runs again.
        if (bZoomFull!=null) { bZoomFull.recycle(); }
        bZoomFull=null;
    }
    
    /**
     * Change circle radius
     * @param newCircleRadiusRatio ratio of circle radius to half of canvas width
     */
    public void changeCircleRadius(float newCircleRadiusRatio, boolean resetCircle) {
        // Ratio is relative to center.x; the class bounds are CIRCLE_RADIUS_RATIO_MIN and
        // CIRCLE_RADIUS_RATIO_MAX.
        circleRadiusRatio=newCircleRadiusRatio;
        // Resetting recenters the circle and repositions the small circle; without it the center
        // stays where it was dragged.
        if (resetCircle) { resetCircle(); } //reset only if required
        // Runs in both cases, so the radius, handle sizes and text sizes follow the new ratio and
        // the axis returns to the top.
        updateGraphicsSizes();
    }
    
    /**
     * Set coordinates of hour hand
     * @param x x-coordinate
     * @param y y-coordinate
     */
    public void setHandlerHourCoords(float x, float y){ 
        // The point on the circle drives the angle math, and the visible point is where the handle
        // is drawn and hit-tested.
        hour=computePositionOnCircle(x,y); 
        // Layer 1: with radius 270 and handler 15 the hour handle sits at 285; minutes (layer 3)
        // at 315, axis (4) at 330 and seconds (5) at 345.
        hourVisible=computePositionVisible(x,y,1);
    }
    
    /**
     * Set coordinates of minute hand
     * @param x x-coordinate
     * @param y y-coordinate
     */
    public void setHandlerMinuteCoords(float x, float y) { 
        minute=computePositionOnCircle(x,y); 
        // Minute handle drawn at layer 3.
        minuteVisible=computePositionVisible(x,y,3);
    }
    
    /**
     * Set coordinates of second hand
     * @param x x-coordinate
     * @param y y-coordinate
     */
    public void setHandlerSecondCoords(float x, float y) { 
        second=computePositionOnCircle(x,y); 
        // Second handle drawn at layer 5, the outermost.
        secondVisible=computePositionVisible(x,y,5);
    }
    
    /**
     * Set coordinates of small second hand
     * @param x x-coordinate
     * @param y y-coordinate
     */
    public void setHandlerSecondSmallCoords(float x, float y) { 
        // Projected onto the small circle around smallCenter, not the big one.
        secondSmall=computePositionOnCircleSmall(x,y); 
        // Layer 1 with the shrunk handler radius: 69.3 + 15 * 0.75 gives about 80.6 px from the
        // small center.
        secondVisibleSmall=computePositionVisibleSmall(x,y,1);
    }
    
    /**
     * Set coordinates of axis hand
     * @param x x-coordinate
     * @param y y-coordinate
     */
    private void setAxisCoords(float x, float y) {
        // The axis is stored like a hand, so any dragged position snaps onto the circle.
        axis=computePositionOnCircle(x,y);
        // Axis handle drawn at layer 4, between the minute and second handles.
        axisVisible=computePositionVisible(x,y,4);
    }
    
    /**
     * Calculate position on big circle
     * @param x x-coordinate
     * @param y y-coordinate
     * @return new PointF object
     */
    private PointF computePositionOnCircle(float x, float y) {
        // Radial projection: the vector from the center to the touch is scaled to circleRadius, so
        // a touch at any distance sets only the direction.
        float lengthX = x-center.x;
        float lengthY = y-center.y;
        double length = Math.sqrt(lengthX*lengthX+lengthY*lengthY);
        // Center (360, 600), radius 270 and touch (360, 400): length 200 and multiplier 1.35 give
        // (360, 330), the top of the circle.
        double multiplier = circleRadius/length;
        float newX = ((float)(lengthX*multiplier))+center.x;
        float newY = ((float)(lengthY*multiplier))+center.y;
        return new PointF(newX, newY);
    }
    
    /**
     * Calculate position on small circle
     * @param x x-coordinate
     * @param y y-coordinate
     * @return new PointF object
     */
    private PointF computePositionOnCircleSmall(float x, float y) {
        // Same projection around smallCenter with smallCircleRadius.
        float lengthX = x-smallCenter.x;
        float lengthY = y-smallCenter.y;
        double length = Math.sqrt(lengthX*lengthX+lengthY*lengthY);
        double multiplier = smallCircleRadius/length;
        float newX = ((float)(lengthX*multiplier))+smallCenter.x;
        float newY = ((float)(lengthY*multiplier))+smallCenter.y;
        return new PointF(newX, newY);
    }
    
    /**
     * Calculate POINT visible on screen which is given by input parameters
     * @param x x-coordinate
     * @param y y-coordinate
     * @param layer number of layer in visualising direction
     * @return new PointF object
     */
    private PointF computePositionVisible(float x, float y, float layer) {
        // Same radial projection, but out to circleRadius plus layer handler radii.
        float lengthX = x-center.x;
        float lengthY = y-center.y;
        double length = Math.sqrt(lengthX*lengthX+lengthY*lengthY);
        // Radius 270, handler 15 and layer 5 give 345 px from the center.
        double multiplier = (circleRadius+(handlerRadius*layer))/length;
        float newX = ((float)(lengthX*multiplier))+center.x;
        float newY = ((float)(lengthY*multiplier))+center.y;
        return new PointF(newX, newY);
    }
    
    /**
     * Calculate second POINT visible on small screen which is given by input parameters
     * @param x x-coordinate
     * @param y y-coordinate
     * @param layer number of layer in visualising direction
     * @return new PointF object
     */
    private PointF computePositionVisibleSmall(float x, float y, float layer) {
        // Small-circle version; the layer step is the handler radius times
        // SMALL_SECOND_HANDLER_MULTIPLIER.
        float lengthX = x-smallCenter.x;
        float lengthY = y-smallCenter.y;
        double length = Math.sqrt(lengthX*lengthX+lengthY*lengthY);
        // Radius 69.3, handler 15 and layer 1 give 69.3 + 11.25, about 80.6 px.
        double multiplier = (smallCircleRadius+((handlerRadius*layer)*SMALL_SECOND_HANDLER_MULTIPLIER))/length;
        float newX = ((float)(lengthX*multiplier))+smallCenter.x;
        float newY = ((float)(lengthY*multiplier))+smallCenter.y;
        return new PointF(newX, newY);
    }
    
}
