/*
 * Draws a circular avatar in two modes: with a drawable set, it converts it to a bitmap and paints
 * it through a BitmapShader that center-crops it into a circle with an optional stroked border;
 * with no drawable, it paints a colored circle or square with one centered letter. Image,
 * border-width and overlay setters all funnel into updateShader, which recomputes the geometry
 * from the current size and bitmap and then rebuilds the shader matrix in updateShaderMatrix.
 * Calls that arrive before init finishes are deferred through ready and pendingUpdate and replayed
 * once, and onSizeChanged reruns the same update.
 */
package uz.brokenribs.klavus.skinlist;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.util.HashMap;
import java.util.Random;

import uz.brokenribs.klavus.R;

public class CircleLetterImageView extends ImageView {
    /**
     * Maps lower-case one-character strings (Latin letters, digits and Cyrillic letters) to color
     * strings for Color.parseColor; it is filled in initPaints, so it stays null until init runs.
     */
    HashMap letterColors;
    /**
     * Area the image fills: the whole view, or the view shrunk by borderWidth on each side when
     * the border does not overlay the image.
     */
    private final RectF contentRect = new RectF();
    private final RectF viewBounds = new RectF();
    /**
     * The only scale type reported or accepted; onDraw never calls super, so the shader matrix
     * does the center-crop itself.
     */
    private static final ImageView.ScaleType defaultScaleType = ImageView.ScaleType.CENTER_CROP;
    private static final Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;
    private final Matrix shaderMatrix = new Matrix();
    private final Paint imagePaint = new Paint();
    private final Paint borderPaint = new Paint();
    private int borderColor = Color.BLACK;
    private int borderWidth = 0;
    private Bitmap sourceBitmap;
    private BitmapShader shader;
    private ColorFilter colorFilter;
    /**
     * ready becomes true at the end of init; updateShader calls before then only set
     * pendingUpdate, and init replays them once.
     */
    private boolean ready;
    private boolean pendingUpdate;
    private char letter;
    /**
     * circleRadius bounds the image circle, while borderRadius is the centre line of the stroke,
     * which Paint draws half inside and half outside that radius.
     */
    private float circleRadius;
    private float borderRadius;
    private Paint textPaint;
    private Paint fillPaint;
    private int textColor = Color.WHITE;
    /**
     * Cached source bitmap size, read by updateShaderMatrix.
     */
    private int bitmapHeight;
    private int bitmapWidth;
    /**
     * Consulted only for the letter background; an image is always drawn as a circle.
     */
    private boolean oval = true;
    private boolean borderOverlay;

    public CircleLetterImageView(final Context context) {
        super(context);

        this.init();
    }

    public CircleLetterImageView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleLetterImageView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);

        // The border color defaults to opaque black.
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleLetterImageView, defStyle, 0);
        // A width of 0 means onDraw draws no border.
        this.borderWidth = a.getDimensionPixelSize(R.styleable.CircleLetterImageView_border_width, 0);
        this.borderColor = a.getColor(R.styleable.CircleLetterImageView_border_color, Color.BLACK);
        this.borderOverlay = a.getBoolean(R.styleable.CircleLetterImageView_border_overlay, false);
        a.recycle();

        this.init();
    }

    /**
     * The letter is lower-cased before lookup, so 'A' and 'a' both map to the "a" entry; an
     * unmapped character gets a fresh random color on every call.
     */
    private int letterColor(final char letter) {
        return !letterColors.containsKey(String.valueOf(letter).toLowerCase()) ? randomColor() : Color.parseColor(String.valueOf(letterColors.get(String.valueOf(letter).toLowerCase())));
    }

    /**
     * Returns the drawable's own bitmap when it has one, otherwise rasterizes it; null input or
     * OutOfMemoryError gives null, which makes updateShader do nothing.
     */
    private Bitmap toBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        } else if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        try {
            Bitmap bitmap;

            if (drawable instanceof ColorDrawable) {
                // A ColorDrawable reports no intrinsic size, so a 2x2 bitmap is filled with its
                // color and the CLAMP shader stretches it across the circle.
                bitmap = Bitmap.createBitmap(2, 2, bitmapConfig);
            } else {
                bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), bitmapConfig);
            }

            final Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        } catch (final OutOfMemoryError e) {
            return null;
        }
    }

    private void init() {
        // Goes through super because this class's setScaleType only validates and never stores the
        // value.
        super.setScaleType(defaultScaleType);
        this.initPaints();
        this.ready = true;

        if (this.pendingUpdate) {
            this.updateShader();
            this.pendingUpdate = false;
        }
    }

    /**
     * Picks uniformly from R.array.colors, so the array must hold at least one string
     * Color.parseColor accepts.
     */
    private int randomColor() {
        final Random rand = new Random();
        final String[] colors = getResources().getStringArray(R.array.colors);
        return Color.parseColor(colors[rand.nextInt(colors.length)]);
    }

    private void initPaints() {
        this.textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Letter text is always white; the fill color is set later by setLetter.
        this.textPaint.setColor(textColor);
        this.fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.fillPaint.setStyle(Paint.Style.FILL);

        letterColors = new HashMap();
        letterColors.put("a", "#FF5335");
        letterColors.put("b", "#B29C85");
        letterColors.put("c", "#306E73");
        letterColors.put("d", "#3B424C");
        letterColors.put("e", "#4FA9B8");
        letterColors.put("f", "#D9593D");
        letterColors.put("g", "#CC9258");

        letterColors.put("h", "#A6412B");
        letterColors.put("i", "#105B63");
        letterColors.put("j", "#FEB41C");
        letterColors.put("k", "#A5C77F");
        letterColors.put("l", "#C84663");
        letterColors.put("m", "#9C080C");
        letterColors.put("n", "#2B4E69");

        letterColors.put("o", "#8BBD1E");
        letterColors.put("p", "#730046");
        letterColors.put("q", "#634AA6");
        letterColors.put("r", "#E0401C");
        letterColors.put("s", "#FF3800");
        letterColors.put("t", "#006D8D");

        letterColors.put("u", "#008A6E");
        letterColors.put("v", "#549E39");
        letterColors.put("w", "#FF8B8B");
        letterColors.put("x", "#ED4A2D");
        letterColors.put("y", "#005275");
        letterColors.put("z", "#002344");

        letterColors.put("0", "#FF5335");
        letterColors.put("1", "#B29C85");
        letterColors.put("2", "#306E73");
        letterColors.put("3", "#3B424C");
        letterColors.put("4", "#4FA9B8");
        letterColors.put("5", "#D9593D");
        letterColors.put("6", "#CC9258");

        letterColors.put("7", "#A6412B");
        letterColors.put("8", "#105B63");
        letterColors.put("9", "#FEB41C");

        //Cyrillic a
        letterColors.put("а", "#FF5335");
        letterColors.put("б", "#B29C85");
        letterColors.put("в", "#306E73");
        letterColors.put("г", "#3B424C");
        letterColors.put("д", "#4FA9B8");
        letterColors.put("е", "#D9593D");
        letterColors.put("ё", "#CC9258");

        letterColors.put("ж", "#A6412B");
        letterColors.put("з", "#105B63");
        letterColors.put("и", "#FEB41C");
        letterColors.put("й", "#CC9258");
        letterColors.put("к", "#FF5335");
        letterColors.put("л", "#B29C85");
        letterColors.put("м", "#306E73");

        letterColors.put("н", "#3B424C");
        letterColors.put("т", "#4FA9B8");
        letterColors.put("о", "#D9593D");
        letterColors.put("п", "#CC9258");
        letterColors.put("р", "#A6412B");
        letterColors.put("с", "#105B63");
        letterColors.put("т", "#FEB41C");

        letterColors.put("у", "#FF5335");
        letterColors.put("ф", "#B29C85");
        letterColors.put("х", "#306E73");
        letterColors.put("ц", "#3B424C");
        letterColors.put("ч", "#4FA9B8");
        letterColors.put("ш", "#D9593D");
        letterColors.put("щ", "#CC9258");

        letterColors.put("э", "#A6412B");
        letterColors.put("ю", "#105B63");
        letterColors.put("я", "#FEB41C");
        letterColors.put("ъ", "#FF5335");
        letterColors.put("ь", "#B29C85");
        letterColors.put("ы", "#306E73");
        letterColors.put("ў", "#3B424C");

        letterColors.put("қ", "#4FA9B8");
        letterColors.put("ғ", "#D9593D");
        letterColors.put("ҳ", "#CC9258");
    }

    private void updateShader() {
        // Setters can reach here before init has run, so the update is only flagged and init
        // performs it.
        if (!this.ready) {
            this.pendingUpdate = true;

            return;
        }

        // With no source bitmap nothing is recomputed, and onDraw falls back to the letter only if
        // getDrawable() is null too.
        if (this.sourceBitmap != null) {
            this.shader = new BitmapShader(this.sourceBitmap, Shader.TileMode.CLAMP,
                    Shader.TileMode.CLAMP);

            this.imagePaint.setAntiAlias(true);
            this.imagePaint.setShader(this.shader);

            this.borderPaint.setStyle(Paint.Style.STROKE);
            this.borderPaint.setAntiAlias(true);
            this.borderPaint.setColor(this.borderColor);
            this.borderPaint.setStrokeWidth(this.borderWidth);

            this.bitmapHeight = this.sourceBitmap.getHeight();
            this.bitmapWidth = this.sourceBitmap.getWidth();

            this.viewBounds.set(0, 0, this.getWidth(), this.getHeight());
            // Subtracting borderWidth keeps the centred stroke inside the view; for a 100x100 view
            // with a 4 px border, borderRadius is min(96/2, 96/2) = 48.
            this.borderRadius = Math.min((this.viewBounds.height() - this.borderWidth) / 2.0f,
                    (this.viewBounds.width() - this.borderWidth) / 2.0f);

            this.contentRect.set(this.viewBounds);
            if (!this.borderOverlay) {
                // Without overlay the image sits inside the ring: in the same 100x100 example
                // contentRect becomes 92x92 and circleRadius 46; with overlay it stays 100x100
                // with radius 50 and the ring is painted over the image.
                this.contentRect.inset(this.borderWidth, this.borderWidth);
            }

            this.circleRadius = Math.min(this.contentRect.height() / 2, this.contentRect.width() / 2);

            this.updateShaderMatrix();
            this.invalidate();
        }
    }

    /**
     * Builds a center-crop transform: the bitmap is scaled so it covers contentRect on both axes,
     * then centred along the axis that overflows.
     */
    private void updateShaderMatrix() {
        float scale;
        float dx = 0;
        float dy = 0;

        // Resets to identity so each call starts fresh instead of compounding the previous scale.
        this.shaderMatrix.set(null);

        // Compares aspect ratios by cross-multiplying instead of dividing; a 200x100 bitmap in a
        // 100x100 rect gives 20000 > 10000, so scale = 100/100 = 1 and dx = (100 - 200) * 0.5 =
        // -50, cropping 50 px from each side.
        if (this.bitmapWidth * this.contentRect.height() > this.contentRect.width() * this.bitmapHeight) {
            scale = this.contentRect.height() / (float) this.bitmapHeight;
            dx = (this.contentRect.width() - this.bitmapWidth * scale) * 0.5f;
        } else {
            scale = this.contentRect.width() / (float) this.bitmapWidth;
            dy = (this.contentRect.height() - this.bitmapHeight * scale) * 0.5f;
        }

        this.shaderMatrix.setScale(scale, scale);
        // Adding 0.5 before the int cast rounds the offset to the nearest whole pixel, and
        // contentRect's origin shifts the image past any inset border.
        this.shaderMatrix.postTranslate((int) (dx + 0.5f) + this.contentRect.left, (int) (dy + 0.5f) + this.contentRect.top);
        this.shader.setLocalMatrix(this.shaderMatrix);
    }

    private float getTextPadding() {
        // 8 dp in pixels, e.g. 16 px at density 2.
        return 8 * getResources().getDisplayMetrics().density;
    }

    public boolean isOval() {
        return oval;
    }

    public int getBorderColor() {
        return this.borderColor;
    }

    public int getBorderWidth() {
        return this.borderWidth;
    }

    @Override
    public ScaleType getScaleType() {
        return defaultScaleType;
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        if (getDrawable() == null) {
            try {
                // '|' means no letter is drawn
                if (letter == '|') {
                    return;
                }

                float textPadding = getTextPadding();
                // Text size is the canvas height minus padding above and below; at 96 px high and
                // density 2 that is 96 - 32 = 64.
                textPaint.setTextSize(canvas.getHeight() - textPadding * 2);

                if (isOval()) {
                    // The fill circle's diameter is the smaller canvas side, so it stays round on
                    // a non-square canvas.
                    canvas.drawCircle(canvas.getWidth() / 2f, canvas.getHeight() / 2f, Math.min(canvas.getWidth(), canvas.getHeight()) / 2f, fillPaint);
                } else {
                    canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), fillPaint);
                }

                Rect bounds = new Rect();
                // Glyph bounds give the real ink height for vertical centring, while measureText
                // gives the advance width for horizontal centring.
                textPaint.getTextBounds(String.valueOf(letter), 0, 1, bounds);

                float textWidth = textPaint.measureText(String.valueOf(letter));
                float textHeight = bounds.height();

                float xPos = (canvas.getWidth() / 2f) - (textWidth / 2f);
                // The baseline sits half the glyph height below the centre, e.g. (96 / 2) + (46 /
                // 2) = 71 for a 46 px tall glyph, which centres the glyph's ink.
                float yPos = (canvas.getHeight() / 2f) + (textHeight / 2f);

                canvas.drawText(String.valueOf(letter), xPos, yPos, textPaint);
            } catch (Exception ignored) {}
        } else {
            // The image is always clipped to a circle here, whatever setOval was given, and the
            // ring is stroked only for a nonzero border width.
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, this.circleRadius, this.imagePaint);
            if (this.borderWidth != 0) {
                canvas.drawCircle(getWidth() / 2, getHeight() / 2, this.borderRadius, this.borderPaint);
            }
        }
    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        // All geometry depends on the view size, so it is recomputed whenever the size changes.
        super.onSizeChanged(w, h, oldw, oldh);
        this.updateShader();
    }

    @Override
    public void setAdjustViewBounds(final boolean adjustViewBounds) {
        // Only true is rejected; false is ignored and never passed to super.
        if (adjustViewBounds) {
            throw new IllegalArgumentException("adjustViewBounds not supported.");
        }
    }

    public void setBorderColor(final int borderColor) {
        // Only the paint color changes; geometry is untouched, so a redraw is enough.
        if (borderColor == this.borderColor) {
            return;
        }

        this.borderColor = borderColor;
        this.borderPaint.setColor(this.borderColor);
        this.invalidate();
    }

    public void setBorderColorResource(final int borderColorRes) {
        this.setBorderColor(this.getContext().getResources().getColor(borderColorRes));
    }

    public void setBorderOverlay(final boolean borderOverlay) {
        // Overlay changes whether contentRect is inset, so the full geometry is rebuilt.
        if (borderOverlay == this.borderOverlay) {
            return;
        }

        this.borderOverlay = borderOverlay;
        this.updateShader();
    }

    public void setBorderWidth(final int borderWidth) {
        if (borderWidth == this.borderWidth) {
            return;
        }

        this.borderWidth = borderWidth;
        this.updateShader();
    }

    @Override
    public void setColorFilter(final ColorFilter cf) {
        // Compared by reference; the filter applies only to imagePaint, so the letter avatar
        // ignores it.
        if (cf == this.colorFilter) {
            return;
        }

        this.colorFilter = cf;
        this.imagePaint.setColorFilter(this.colorFilter);
        this.invalidate();
    }

    @Override
    public void setImageBitmap(final Bitmap bm) {
        // Each image setter stores the new bitmap and then rebuilds the shader and geometry; the
        // resource and URI setters read the drawable back after super has loaded it.
        super.setImageBitmap(bm);
        this.sourceBitmap = bm;
        this.updateShader();
    }

    @Override
    public void setImageDrawable(final Drawable drawable) {
        super.setImageDrawable(drawable);
        this.sourceBitmap = this.toBitmap(drawable);
        this.updateShader();
    }

    @Override
    public void setImageResource(final int resId) {
        super.setImageResource(resId);
        this.sourceBitmap = this.toBitmap(this.getDrawable());
        this.updateShader();
    }

    @Override
    public void setImageURI(final Uri uri) {
        super.setImageURI(uri);
        this.sourceBitmap = this.toBitmap(this.getDrawable());
        this.updateShader();
    }

    public void setLetter(final char letter) {
        this.letter = letter;
        // The fill color is chosen once here, so an unmapped character keeps the random color it
        // got until setLetter is called again.
        this.fillPaint.setColor(letterColor(letter));
        this.invalidate();
    }

    public void setOval(final boolean oval) {
        // No invalidate: the new shape shows on the next redraw.
        this.oval = oval;
    }

    @Override
    public void setScaleType(final ScaleType scaleType) {
        // Rejects every other scale type but never calls super, so the value set in init stays in
        // effect.
        if (scaleType != defaultScaleType) {
            throw new IllegalArgumentException(String.format("ScaleType %s not supported.", scaleType));
        }
    }
}
