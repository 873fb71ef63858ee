/*
 * Checks the QR code screen by reading back the bitmap it draws rather than its inputs. shownCode
 * waits until the image view holds a BitmapDrawable, copies its pixels and decodes them with
 * ZXing. With extra_type_int 2 the code is the signed-in user's friend card as JSON, and saving
 * writes a PNG into MediaStore; with 1 it is the app download URL. NATIVE graphics mode gives
 * bitmaps real pixels, which decoding needs.
 */
package com.midaza.timchat.ui.modules.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.midaza.timchat.Accounts;
import com.midaza.timchat.HostSetup;
import com.midaza.timchat.R;
import com.midaza.timchat.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import standin.server.ServerState;

/** The user's own QR code, the app's download QR code, and saving one to the pictures. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QrCodeActivityTest extends MeScreens {
    /** The text of the QR code the screen shows, once it shows one. */
    static String shownCode(QrCodeActivity qr) throws Exception {
        ImageView view = qr.findViewById(R.id.qr_code_img);
        // The code is generated asynchronously; before that the view may hold no drawable or a
        // non-bitmap one.
        Ui.waitUntil(() -> view.getDrawable() instanceof BitmapDrawable);
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // One ARGB int per pixel, read row by row with a stride equal to the width.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        // HybridBinarizer turns luminance into black and white; decode throws when no QR code is
        // found, failing the test.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    @Test
    public void myQrCodeIsMyFriendCardAndIsSavedToThePictures() throws Exception {
        ServerState.Account account = Accounts.register();
        Accounts.signIn(account);
        QrCodeActivity qr = Robolectric.buildActivity(QrCodeActivity.class,
                new Intent().putExtra("extra_type_int", 2)).setup().get();
        // The card is JSON whose "leixing", "userid" and "tengxuncode" fields carry the card type,
        // the numeric account id and the IM id.
        JsonObject card = JsonParser.parseString(shownCode(qr)).getAsJsonObject();
        assertEquals(account.userCode, text(qr, R.id.qr_code_nickname));
        assertEquals("ID：" + account.userCode, text(qr, R.id.tv_qr_code_id));
        assertEquals(1, card.get("leixing").getAsInt());
        assertEquals(String.valueOf(account.id), card.get("userid").getAsString());
        assertEquals(account.imId, card.get("tengxuncode").getAsString());

        ShadowContentResolver resolver = shadowOf(qr.getContentResolver());
        // Makes the next MediaStore insert's URI end in "/1", which is the URI opened below to
        // read the saved image back.
        resolver.setNextDatabaseIdForInserts(0);
        tap(qr, R.id.save_to_album_btn);
        Ui.waitUntil(() -> "已保存到相册".equals(ShadowToast.getTextOfLatestToast()));
        // Takes the newest insert, which is the image just saved.
        ContentValues values = resolver.getInsertStatements().get(resolver.getInsertStatements().size() - 1).getContentValues();
        assertEquals("Pictures", values.getAsString(MediaStore.Images.Media.RELATIVE_PATH));
        assertTrue(values.getAsString(MediaStore.Images.Media.DISPLAY_NAME).endsWith(".png"));
        // Decoding the stored stream proves real image bytes were written, not just a row.
        assertNotNull(BitmapFactory.decodeStream(qr.getContentResolver().openInputStream(
                Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"))));
    }

    @Test
    public void theShareScreenOpensTheDownloadCodeAndTheFriendCode() throws Exception {
        Accounts.signIn(Accounts.register());
        ShareQrCodeActivity share = Robolectric.buildActivity(ShareQrCodeActivity.class).setup().get();
        // The add-friend row opens the QR screen with type 2, the download row with type 1.
        assertEquals(2, tap(share, R.id.ll_add_friend).getIntExtra("extra_type_int", 0));
        Intent download = tap(share, R.id.ll_download_app);
        assertEquals(1, download.getIntExtra("extra_type_int", 0));
        QrCodeActivity qr = Robolectric.buildActivity(QrCodeActivity.class, download).setup().get();
        // The download code is the server's base URL plus the APK path.
        assertEquals(HostSetup.server().baseUrl() + "/download/app.apk", shownCode(qr));
    }
}
