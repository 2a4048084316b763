package com.bratetix.commonapp.widget.activity.tip;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

import com.bratetix.commonapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class HomeImgTipActivityTest {

    @Test
    public void showsTheImageAndCloses() throws Exception {
        File png = File.createTempFile("tip", ".png");
        ImageIO.write(new BufferedImage(6, 4, BufferedImage.TYPE_INT_RGB), "png", png);
        HomeImgTipActivity activity = Robolectric.buildActivity(HomeImgTipActivity.class,
                new Intent().putExtra("PICPATH", png.getPath())).setup().get();
        ImageView tip = activity.findViewById(R.id.iv_tip);
        for (int i = 0; i < 50 && tip.getDrawable() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(6, tip.getDrawable().getIntrinsicWidth());
        activity.findViewById(R.id.iv_close).performClick();
        assertTrue(activity.isFinishing());
        assertTrue(Robolectric.buildActivity(HomeImgTipActivity.class, new Intent()).setup().get().isFinishing());
    }
}
