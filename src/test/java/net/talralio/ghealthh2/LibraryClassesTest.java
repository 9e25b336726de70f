/*
 * Checks helper classes that need the Android runtime. ByteUtils conversions are traced with small
 * worked bytes. BleDevice and UserProfile make a Parcel round trip through roundTrip, which
 * writes, rewinds and reads back, then demands the whole parcel was consumed. MeasureGaugeType1's
 * sweep, colours, circle points and square measuring are probed. A RecyclerView using
 * DynamicHeightLInearLayoutManager must honour an exact height spec.
 */
package net.talralio.ghealthh2;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;

import net.talralio.ghealthh2.widget.DynamicHeightLInearLayoutManager;
import net.talralio.ghealthh2.widget.MeasureGaugeType1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;

import app.device.BleDevice;
import app.device.UserProfile;
import app.util.bytes.ByteUtils;

import static org.junit.Assert.*;

/** Rules of the library-like classes that need Android: bytes, parcels, the gauge. */
@RunWith(RobolectricTestRunner.class)
public class LibraryClassesTest {
    final Context ctx = RuntimeEnvironment.getApplication();

    static <T extends Parcelable> T roundTrip(T in, Parcelable.Creator<T> creator) {
        Parcel p = Parcel.obtain();
        in.writeToParcel(p, 0);
        p.setDataPosition(0);
        T out = creator.createFromParcel(p);
        // Ending exactly at dataSize shows the creator reads back what writeToParcel wrote, no
        // more and no less.
        assertEquals(p.dataSize(), p.dataPosition());
        p.recycle();
        return out;
    }

    @Test
    public void bytes() {
        byte[] b = {0x01, (byte) 0xF4};
        // Index 0 is taken as the high byte: 0x01F4 is 500, and swapping the indices gives 0xF401,
        // 62465.
        assertEquals(500, ByteUtils.readUint16(0, 1, b));
        assertEquals(0xF401, ByteUtils.readUint16(1, 0, b));
        // The same 500 read as tenths gives 50.0.
        assertEquals(50.0, ByteUtils.readTenthsValue(0, 1, b), 1e-9);
        // Every byte value is covered. For example, -1 has the unsigned value 255 and the hex form
        // "FF".
        for (int i = -128; i < 128; i++) {
            byte v = (byte) i;
            assertEquals(v, ByteUtils.binaryStringToByte(ByteUtils.toBinaryString(v)));
            assertEquals(i & 0xFF, ByteUtils.unsignedByteValue(v));
            assertEquals(String.format("%02X", i & 0xFF), ByteUtils.toHexString(v));
        }
        assertEquals(5, ByteUtils.binaryStringToByte("0101"));
        // A four-character "0101" gives 5, but three-character "101" gives 0, so the input's
        // length matters.
        assertEquals(0, ByteUtils.binaryStringToByte("101"));
        assertEquals("[09,FF,00]", ByteUtils.toHexArrayString(new byte[]{9, -1, 0}));
        assertEquals("07", ByteUtils.padLeadingZero("7"));
        // 100 passes through unchanged, while 100.5 comes back as 0.0.
        assertEquals(100.0, ByteUtils.filterValue(100), 0);
        assertEquals(0.0, ByteUtils.filterValue(100.5), 0);
    }

    @Test
    public void parcelsRoundTrip() {
        BleDevice d = new BleDevice();
        d.address = "AA:BB";
        d.name = "scale";
        d.rssi = -60;
        d.scanRecord = new byte[]{2, 1, 6};
        d.alias = "mine";
        d.batteryLevel = 80;
        BleDevice back = roundTrip(d, BleDevice.CREATOR);
        // Equality here relies on BleDevice.equals, so name, RSSI, alias, battery level and the
        // record bytes are also compared one by one.
        assertEquals(d, back);
        assertEquals("scale|-60|mine|80", back.name + "|" + back.rssi + "|" + back.alias + "|" + back.batteryLevel);
        assertArrayEquals(d.scanRecord, back.scanRecord);
        d.scanRecord = null;
        assertNull(roundTrip(d, BleDevice.CREATOR).scanRecord);

        // Lenient JSON with unquoted keys and single quotes is accepted. Birthday 86400000 ms
        // becomes a Date of that many milliseconds.
        UserProfile u = UserProfile.fromJson("{id:'u1',height:170,gender:1,birthday:86400000,weight:65.5,resistance:500}");
        UserProfile ub = roundTrip(u, UserProfile.CREATOR);
        assertEquals("u1|170|1|65.5|500", ub.userId + "|" + ub.height + "|" + ub.gender + "|" + ub.weight + "|" + ub.resistance);
        assertEquals(new Date(86400000), ub.birthday);
        u.birthday = null;
        assertNull(roundTrip(u, UserProfile.CREATOR).birthday);
        assertNull(UserProfile.fromJson("{id:'u1',height:170,gender:1,weight:65.5,resistance:1}").birthday);
        // A missing birthday only leaves it null, but a non-numeric resistance makes fromJson
        // return null altogether.
        assertNull(UserProfile.fromJson("{id:'u1',height:170,gender:1,weight:65.5,resistance:'x'}"));
    }

    @Test
    public void gaugeSweep() {
        MeasureGaugeType1 g = new MeasureGaugeType1(ctx, null);
        Canvas canvas = new Canvas(Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888));
        int gray = ContextCompat.getColor(ctx, android.R.color.darker_gray);
        int primary = ContextCompat.getColor(ctx, R.color.primary);
        g.setProgress(3, 12);
        // 90 degrees for 3 of 12 matches a quarter of a full turn. getPartialSweep(10) gives 2.5
        // for that progress.
        assertEquals(90, g.sweepAngle, 1e-4);
        assertEquals(2.5, g.getPartialSweep(10), 1e-4);
        g.onDraw(canvas);
        assertEquals(gray, g.progressPaint.getColor());
        assertEquals(ContextCompat.getColor(ctx, R.color.divider), g.dotPaint.getColor());
        // 3 of 10 is still gray; only a full 10 of 10 switches both paints to the primary colour.
        g.setProgress(3, 10);
        g.onDraw(canvas);
        assertEquals(gray, g.progressPaint.getColor());
        g.setProgress(10, 10);
        g.onDraw(canvas);
        assertEquals(primary, g.progressPaint.getColor());
        assertEquals(primary, g.dotPaint.getColor());
        // Centre (50,50) with radius 10: angle 270 gives (50,40) above the centre, and 90 gives y
        // 60 below it, as screen y grows downward.
        PointF top = g.pointOnCircle(270, 10, 50, 50);
        assertEquals(50, top.x, 1e-4);
        assertEquals(40, top.y, 1e-4);
        assertEquals(60, g.pointOnCircle(90, 10, 50, 50).y, 1e-4);
        // The gauge measures square. An exact 200 width with at most 300 height gives 200x200,
        // while exact 300 by exact 120 gives 120x120, the smaller side.
        g.measure(MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(300, MeasureSpec.AT_MOST));
        assertEquals("200x200", g.getMeasuredWidth() + "x" + g.getMeasuredHeight());
        g.measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(120, MeasureSpec.EXACTLY));
        assertEquals("120x120", g.getMeasuredWidth() + "x" + g.getMeasuredHeight());
    }

    @Test
    public void dynamicHeightRowMeasuresWithItsItems() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        RecyclerView row = new RecyclerView(activity);
        row.setLayoutManager(new DynamicHeightLInearLayoutManager() {
        });
        row.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
                return new RecyclerView.ViewHolder(new View(activity)) {
                };
            }

            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                // Item heights are at least 10, 20 and 30, totalling 60 over the three items.
                holder.itemView.setMinimumHeight(10 * (position + 1));
            }

            public int getItemCount() {
                return 3;
            }
        });
        activity.setContentView(row);
        // The exact 100 height is kept despite the items needing only 60, and the exact width
        // stays 300.
        row.measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY));
        assertEquals("300x100", row.getMeasuredWidth() + "x" + row.getMeasuredHeight());
    }
}
