package uistore.fieldsystem.wintergarden;

import android.content.res.Resources;

import javax.microedition.khronos.opengles.GL10;

import jp.co.teltetia.livewallpaper_lib_drawlogic.Texture;
import jp.co.teltetia.livewallpaper_lib_drawlogic.TextureRegion;

/**
 * Textures and regions of the settings screen (MainMenuScreen). Regions are pixel rectangles
 * (x, y, width, height) inside the stex1 / stex2 atlases.
 */
public class SettingAssets {

	public Texture tex1, tex2;

	public TextureRegion choicebg, head, blackbg, separater;
	public TextureRegion mojisound, mojiback, mojishoji, mojiscene, mojioption;
	// soundValue 0 (off) / 1 (on)
	public TextureRegion[] soundbutton = new TextureRegion[2];
	// nowLang 0 (ja) / 1 (en) / 2 (ko)
	public TextureRegion[] soundDesc = new TextureRegion[3];
	public TextureRegion svolume, svolumeB;
	public TextureRegion lockparts, selectparts, dotline, dotlineS;
	public TextureRegion mbCherry, mbBumb, mbOpen, mbClose, mbNoon, mbNight, mbAuto;
	// drawn at their own size, which is the size of their hit rectangles
	public TextureRegion mbBrazier, mbSnowman;
	public TextureRegion[] mbZabton = new TextureRegion[4];
	public TextureRegion[] mbTray = new TextureRegion[4];

	public TextureRegion forPlay_jp, forPlay_en, forPlay_kr;
	public TextureRegion[] forSC = new TextureRegion[3];
	public TextureRegion uiLink, finalLink;

	/**
	 * Each call creates new Texture objects and new regions. After a lost context, reload keeps
	 * the same objects instead.
	 */
	public void load(GL10 gl, Resources res) {
		// stex1 1024x1024
		tex1 = new Texture(gl, res, R.drawable.stex1);
		// Cells are 171 apart and 170 wide, leaving a 1-pixel gap: x 0, 171, 342 and 513. The last
		// one ends at 683, so mbTray[0] starts at 684.
		for (int i = 0; i < 4; i++) {
			mbZabton[i] = new TextureRegion(tex1, i * 171, 0, 170, 185);
		}
		// Tray cells are 168 wide with 1-pixel gaps: 684 + 168 + 1 = 853 for the next one.
		mbTray[0] = new TextureRegion(tex1, 684, 0, 168, 190);
		mbTray[1] = new TextureRegion(tex1, 853, 0, 168, 190);
		mbTray[2] = new TextureRegion(tex1, 0, 191, 168, 190);
		mbTray[3] = new TextureRegion(tex1, 169, 191, 168, 190);
		mbBrazier = new TextureRegion(tex1, 338, 191, 157, 224);
		mbSnowman = new TextureRegion(tex1, 496, 191, 157, 163);
		mbAuto = new TextureRegion(tex1, 654, 191, 162, 186);
		mbNoon = new TextureRegion(tex1, 817, 191, 144, 186);
		mbNight = new TextureRegion(tex1, 0, 416, 144, 186);
		mbCherry = new TextureRegion(tex1, 145, 416, 144, 183);
		mbBumb = new TextureRegion(tex1, 290, 416, 150, 178);
		mbOpen = new TextureRegion(tex1, 441, 416, 144, 183);
		mbClose = new TextureRegion(tex1, 586, 416, 144, 178);
		soundbutton[0] = new TextureRegion(tex1, 731, 416, 180, 77);
		soundbutton[1] = new TextureRegion(tex1, 731, 494, 180, 77);
		svolumeB = new TextureRegion(tex1, 912, 416, 70, 70);
		selectparts = new TextureRegion(tex1, 912, 487, 48, 47);
		lockparts = new TextureRegion(tex1, 961, 487, 35, 41);
		svolume = new TextureRegion(tex1, 0, 603, 642, 88);
		mojioption = new TextureRegion(tex1, 643, 603, 196, 29);
		mojisound = new TextureRegion(tex1, 840, 603, 161, 23);
		mojiback = new TextureRegion(tex1, 643, 633, 154, 29);
		mojishoji = new TextureRegion(tex1, 798, 633, 65, 29);
		mojiscene = new TextureRegion(tex1, 864, 633, 74, 23);
		dotline = new TextureRegion(tex1, 939, 633, 33, 4);
		dotlineS = new TextureRegion(tex1, 939, 638, 25, 4);
		for (int i = 0; i < 3; i++) {
			// i % 2 picks the column and i / 2 picks the row, giving (0, 692), (469, 692) and (0,
			// 755) for ja, en and ko.
			soundDesc[i] = new TextureRegion(tex1, (i % 2) * 469, 692 + (i / 2) * 63, 468, 62);
		}
		// Sits to the right of soundDesc[2], which ends at x 468.
		separater = new TextureRegion(tex1, 469, 755, 256, 38);
		head = new TextureRegion(tex1, 0, 818, 360, 160);
		choicebg = new TextureRegion(tex1, 361, 818, 64, 64);
		// Also drawn in the tex2 batch: stex2 is black over the same texture coordinates.
		blackbg = new TextureRegion(tex1, 960, 818, 64, 64);

		// stex2 1024x2048
		tex2 = new Texture(gl, res, R.drawable.stex2);
		forPlay_jp = new TextureRegion(tex2, 0, 0, 720, 194);
		// 194 high plus a 1-pixel gap puts the English banner at y 195.
		forPlay_en = new TextureRegion(tex2, 0, 195, 720, 194);
		// stored turned 90 degrees, drawn by drawSpriteRota90Reg
		forPlay_kr = new TextureRegion(tex2, 721, 0, 194, 720);
		for (int i = 0; i < 3; i++) {
			// Rows are 167 high and 168 apart: y 390, 558 and 726. The last one ends at 893, just
			// above uiLink.
			forSC[i] = new TextureRegion(tex2, 0, 390 + i * 168, 696, 167);
		}
		uiLink = new TextureRegion(tex2, 0, 894, 354, 267);
		finalLink = new TextureRegion(tex2, 355, 894, 373, 294);
	}

	/**
	 * Uploads both atlases again after the GL context was lost. The regions keep their
	 * coordinates.
	 */
	public void reload() {
		// Each texture gets a new GL id. Regions hold the Texture object rather than the id, so
		// they draw with the new one.
		tex1.reload();
		tex2.reload();
	}
}
