/*
 * Decodes the image sheets into Texture objects and cuts fixed regions out of them into the public
 * fields, including the four-frame snowdoll Animation. load needs the GL10 and Resources passed
 * in, because every Texture here is built from them. The regions are plain numbers tied to each
 * sheet's layout.
 */
package uistore.fieldsystem.wintergarden;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import javax.microedition.khronos.opengles.GL10;

import jp.co.teltetia.livewallpaper_lib_drawlogic.Animation;
import jp.co.teltetia.livewallpaper_lib_drawlogic.Texture;
import jp.co.teltetia.livewallpaper_lib_drawlogic.TextureRegion;

public class Assets {

    public Texture layer1, layer2, layer3, layer4;
    public TextureRegion back_wood, back_bamboo, back_ike;
    public TextureRegion room;
    public TextureRegion shoji;
    public TextureRegion[] zabuton = new TextureRegion[3];
    public TextureRegion[] chagasi = new TextureRegion[3];
    public TextureRegion snow;
    public Animation snowdoll;
    public Texture shoji_sun_light;
    public TextureRegion sun_light;
    
    public TextureRegion hibachi, yuge;

    public void load(GL10 gl, Resources res) {
    	
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inScaled=false keeps the decoded bitmap at the file's pixel size on any screen density,
        // so the fixed region numbers below match the sheet. ARGB_8888 keeps alpha.
        options.inScaled = false;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Bitmap load_bitmap;

        load_bitmap = BitmapFactory.decodeResource(res, (R.drawable.layer1_1),options);
        layer1 = new Texture(gl, load_bitmap);
        // These share the first value. The second steps by the previous fourth value plus a gap:
        // 0, 234 (232+2), 468 (234+232+2).
        back_wood = new TextureRegion(layer1, 0,   0,  1024, 232);
        back_bamboo = new TextureRegion(layer1, 0, 234, 1024, 232);
        back_ike = new TextureRegion(layer1, 0, 468, 1024, 376);
        snow = new TextureRegion(layer1, 0, 845, 8, 8);
        
        load_bitmap = BitmapFactory.decodeResource(res, (R.drawable.layer2_1),options);
        layer2 = new Texture(gl, load_bitmap);
        room = new TextureRegion(layer2, 0, 0, 1024, 1024);
        
        load_bitmap = BitmapFactory.decodeResource(res, (R.drawable.layer3_1),options);
        layer3 = new Texture(gl, load_bitmap);
        shoji = new TextureRegion(layer3, 0, 0, 1024, 616);
        // Cushions in one row share the second value and step the first by 246 (245+1). The
        // chagasi column beside them steps its second value by 84 (83+1).
        zabuton[0] = new TextureRegion(layer3, 0,   617, 245, 197);
        zabuton[1] = new TextureRegion(layer3, 246, 617, 245, 197);
        zabuton[2] = new TextureRegion(layer3, 492, 617, 245, 197);
        chagasi[0] = new TextureRegion(layer3, 738, 617, 121, 83);
        chagasi[1] = new TextureRegion(layer3, 738, 701, 121, 83);
        chagasi[2] = new TextureRegion(layer3, 738, 785, 121, 83);
        
        // The four frames share the same second value and step the first by 179 (178+1).
        snowdoll = new Animation(3600,
        		new TextureRegion(layer3, 0,   815, 178, 142),
        		new TextureRegion(layer3, 179, 815, 178, 142),
        		new TextureRegion(layer3, 358, 815, 178, 142),
        		new TextureRegion(layer3, 537, 815, 178, 142));
        
        // These two textures are built straight from resource ids, not from load_bitmap.
        shoji_sun_light = new Texture(gl, res, R.drawable.shoji_light);
        sun_light = new TextureRegion(shoji_sun_light, 0, 0, 256, 212);
        
        layer4 = new Texture(gl, res, R.drawable.layer4);
        hibachi = new TextureRegion(layer4, 0, 0, 132, 140 );
        yuge = new TextureRegion(layer4, 132, 0, 112, 112);
        // At this point load_bitmap still holds the layer3_1 decode, the last one made here.
        if (load_bitmap != null){
        	load_bitmap.recycle();
        }
    }
}
