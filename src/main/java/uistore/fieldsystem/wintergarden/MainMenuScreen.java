/*
 * Draws and drives a scrollable settings page with a volume slider, a sound toggle, background,
 * shoji and time-of-day choices, four scene options, a shortcut button and two link buttons. The
 * constructor decides free or paid mode, lays out the hit rectangles and calls initialize, which
 * loads stored choices from SharedPreferences into state fields and alpha values. update turns
 * touch events into press-and-release actions that commit preferences at once and update that
 * shared state. present reads the same state each frame to draw dimmed, marked or pressed buttons.
 * In free mode most choices are locked, and touching them opens a play dialog instead.
 */
package uistore.fieldsystem.wintergarden;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import java.util.List;
import java.util.Locale;

import javax.microedition.khronos.opengles.GL10;

import jp.co.teltetia.billing.BillingPreferencesEdit;
import jp.co.teltetia.drawgllogic.Camera2D;
import jp.co.teltetia.drawgllogic.GLScreen;
import jp.co.teltetia.drawgllogic.Game;
import jp.co.teltetia.drawgllogic.Input;
import jp.co.teltetia.drawgllogic.OverlapTester;
import jp.co.teltetia.drawgllogic.Rectangle;
import jp.co.teltetia.drawgllogic.Vector2;
import jp.co.teltetia.livewallpaper_lib_drawlogic.SpriteBatcherAlpha;

public class MainMenuScreen extends GLScreen {
	SharedPreferences prefs = null;
	SharedPreferences.Editor prefsEditor = null;
	/**
	 * Divisor applied to the raw event x in the slider code. It is read from glGraphics.getUiper()
	 * in the constructor and is 1.0 until then.
	 */
	float touchUiPer = 1.0f;
	/**
	 * True in free mode. It is set once in the constructor and never changed afterwards, so every
	 * branch keyed on it is fixed for the screen's life; forPlayBounds exists only while it is
	 * true.
	 */
	boolean thisFreeFlag = true;

	/**
	 * Set while a paid-mode touch moves the knob inside flickBounds. saveVolumeValue clears it, so
	 * one drag writes once unless the finger comes back onto the track.
	 */
	boolean volumeFlick = false;
	/**
	 * Left x of the 70-wide volume knob in world units, kept within 28..622. It maps to the stored
	 * snownum by x = 28 + (snownum - 100) * knum, so 100 gives 28, 1200 gives 622 and the default
	 * 650 gives 325.
	 */
	float volumeFlickX = 350.0f;
	float nowTouchXvolume = 0.0f;
	float befvolumeFlickX = 0.0f;
	int checkvolumeFlickX = 0;
	/**
	 * Slope between the 1100-step stored range and the knob track: 1100 * 0.54 = 594, which is 622
	 * - 28.
	 */
	final float knum = 0.54f;

	/**
	 * Vertical offset added to most layout rows. Paid mode uses 151 and free mode 345; the
	 * difference of 194 is the height of the free-mode banner at the top, so every row slides down
	 * below it.
	 */
	float addSpace = 0.0f;

	/**
	 * Armed flags, one per control. Each is set on TOUCH_DOWN inside its rectangle, cleared by a
	 * drag that leaves it, and checked on TOUCH_UP, so an action fires only when the finger went
	 * down and came up on the same control. All are cleared after each TOUCH_UP or TOUCH_CANCEL.
	 */
	boolean bumbTouchFlag = false;
	boolean cherryTouchFlag = false;
	boolean openTouchFlag = false;
	boolean closeTouchFlag = false;
	boolean noonTouchFlag = false;
	boolean nightTouchFlag = false;
	boolean autoTouchFlag = false;
	boolean brazierTouchFlag = false;
	boolean snowmanTouchFlag = false;
	boolean zabutonTouchFlag = false;
	boolean trayTouchFlag = false;
	/**
	 * Marks a press that began on the volume track; in free mode a release there opens the play
	 * dialog.
	 */
	boolean touchVFlick = false;
	boolean forPlayTouchFlag = false;
	boolean SCTouchFlag = false;
	boolean uiTouchFlag = false;
	boolean finalTouchFlag = false;
	boolean soundTouchFlag = false;

	/**
	 * Current choices mirrored from preferences. isTimeNow is 0 for noon, 1 for night and 2 for
	 * auto. isZabutonNow and isTrayNow cycle 0..3, where 3 means off, and they index sprite arrays
	 * in present, so they must stay in that range.
	 */
	boolean isLeafNow = true;
	boolean isShojiOpenNow = true;
	int isTimeNow = 0;
	boolean isBrazierNow = true;
	boolean isSnowmanNow = true;
	int isZabutonNow = 0;
	int isTrayNow = 0;

	/**
	 * Either 0 or 1, mirroring the soundFlag preference, and used as the index into the sound
	 * button sprites.
	 */
	int soundValue = 0;

	/**
	 * Alpha passed when each choice button is drawn: 1.0 for the active or shown state, 0.3 for
	 * dimmed. Every change to the state fields above also sets these.
	 */
	float bumbAl = 1.0f;
	float cherryAl = 0.3f;
	float shojiOpenAl = 1.0f;
	float shojiCloseAl = 0.3f;
	float noonAl = 1.0f;
	float nightAl = 1.0f;
	float autoAl = 1.0f;
	float brazierAl = 1.0f;
	float snowmanAl = 1.0f;
	float zabutonAl = 1.0f;
	float trayAl = 1.0f;

	// LockParts Position
	float[] lockX = { 639, 136, 306, 478, 638, 210, 393, 571, 128, 293, 475, 653 };
	/**
	 * Index pairs for the overlay icons: 0 is the volume track, 1 and 2 the leaf buttons, 3 and 4
	 * the shoji buttons, 5 to 7 noon, night and auto, and 8 to 11 the four options. present adds
	 * addSpace to each y value.
	 */
	float[] lockY = { 339, 640, 640, 640, 640, 912, 912, 912, 1212, 1212, 1212, 1212 };

	/**
	 * Language index: 0 for Japanese, 2 for Korean and 1 for any other locale. It indexes
	 * soundDesc and forSC and picks the banner sprite.
	 */
	int nowLang = 0;
	/**
	 * Tint passed when a pressed banner, shortcut or link button is drawn.
	 */
	int selectCol = 0xFFA0CFFF;

	Camera2D guiCam;
	SpriteBatcherAlpha batcher;

	/**
	 * Reused for every event; each event overwrites it before the hit tests.
	 */
	Vector2 touchPoint;
	Rectangle flickBounds;
	Rectangle bumbBounds;
	Rectangle cherryBounds;
	Rectangle openBounds;
	Rectangle closeBounds;
	Rectangle noonBounds;
	Rectangle nightBounds;
	Rectangle autoBounds;
	Rectangle brazierBounds;
	Rectangle snowmanBounds;
	Rectangle zabutonBounds;
	Rectangle trayBounds;
	Rectangle soundBounds;
	Rectangle SCBounds;
	Rectangle finalBounds;
	Rectangle uiBounds;
	/**
	 * Created only in free mode, so each use below is guarded by thisFreeFlag.
	 */
	Rectangle forPlayBounds;

	/**
	 * Resolves paid status before any layout, because addSpace, which every rectangle below uses,
	 * depends on it. A false argument is rechecked against two stored billing product id statuses,
	 * and either one reading true gives paid mode.
	 */
	public MainMenuScreen(Game game, boolean isMoneyUser) {
		super(game);

		boolean isThisMoneyUser = isMoneyUser;

		if (!isThisMoneyUser) {
			BillingPreferencesEdit pref = new BillingPreferencesEdit(
					glGame.getApplicationContext());
			isThisMoneyUser = pref.readProductIdStatus("license_key");

			if (!isThisMoneyUser) {
				isThisMoneyUser = pref.readProductIdStatus("subscriptions001");
			}
		}

		if (isThisMoneyUser) {
			thisFreeFlag = false;
			addSpace = 151.0f;
		} else {
			thisFreeFlag = true;
			addSpace = 345.0f;

			// Exists only in free mode, where its 720 by 194 area matches the banner drawn at the
			// top.
			forPlayBounds = new Rectangle(0, 0, 720, 194);
		}
		
		// prefs must exist before initialize, which reads every stored choice from it; this single
		// editor is reused for all later writes.
		prefs = glGame.getSharedPreferences(Action.SHARED_PREFS_NAME,Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();

		// The camera spans a world 720 units wide and as tall as the graphics area; all rectangles
		// and sprite positions below use these world units.
		guiCam = new Camera2D(glGraphics, 720, glGraphics.getAreaHeight(), 1);
		
		batcher = new SpriteBatcherAlpha(glGraphics.getGL(), 100);

		touchPoint = new Vector2();

		// Each hit rectangle shares the addSpace offset with the sprite drawn for it in present,
		// so moving a control means changing both places.
		flickBounds = new Rectangle(28, 363 + addSpace, 664, 100);

		bumbBounds = new Rectangle(201, 535 + addSpace, 150, 150);
		cherryBounds = new Rectangle(35, 535 + addSpace, 150, 150);
		openBounds = new Rectangle(373, 535 + addSpace, 150, 150);
		closeBounds = new Rectangle(539, 535 + addSpace, 150, 150);
		noonBounds = new Rectangle(105, 804 + addSpace, 150, 150);
		nightBounds = new Rectangle(285, 804 + addSpace, 150, 150);
		autoBounds = new Rectangle(463, 804 + addSpace, 150, 150);

		brazierBounds = new Rectangle(30, 1068 + addSpace, 157, 224);
		snowmanBounds = new Rectangle(190, 1129 + addSpace, 157, 163);
		zabutonBounds = new Rectangle(358, 1105 + addSpace, 170, 185);
		trayBounds = new Rectangle(539, 1104 + addSpace, 168, 190);

		// The sound row sits 151 higher than the addSpace rows, matching its sprite in present: y
		// is 377 in paid mode and 571 in free mode.
		soundBounds = new Rectangle(513, 377 + addSpace - 151.0f, 180, 77);

		SCBounds = new Rectangle(0, 1354 + addSpace, 720, 170);

		finalBounds = new Rectangle(0, 1544 + addSpace, 360, 266);
		uiBounds = new Rectangle(360, 1544 + addSpace, 360, 266);

		// change Language for Local Language.
		if (Locale.getDefault().getLanguage().equals("ja")) {
			nowLang = 0;
		} else if (Locale.getDefault().getLanguage().equals("ko")) {
			nowLang = 2;
		} else {
			nowLang = 1;
		}
		
		touchUiPer = glGraphics.getUiper();

		initialize();
	}

	/**
	 * Resets every armed flag, then loads the state that present and update share. The sound
	 * setting is read from preferences in both modes.
	 */
	private void initialize() {
		bumbTouchFlag = false;
		cherryTouchFlag = false;
		openTouchFlag = false;
		closeTouchFlag = false;
		noonTouchFlag = false;
		nightTouchFlag = false;
		autoTouchFlag = false;
		brazierTouchFlag = false;
		snowmanTouchFlag = false;
		zabutonTouchFlag = false;
		trayTouchFlag = false;
		touchVFlick = false;
		forPlayTouchFlag = false;
		SCTouchFlag = false;
		uiTouchFlag = false;
		finalTouchFlag = false;
		soundTouchFlag = false;

		// Free mode ignores the stored choices and shows fixed defaults: leaf and open shoji
		// active, brazier and snowman off, zabuton and tray at 3, and the knob at 350. isTimeNow
		// keeps its noon value, which matches noonAl.
		if (thisFreeFlag) {
			isLeafNow = true;
			isShojiOpenNow = true;
			isBrazierNow = false;
			isSnowmanNow = false;
			isZabutonNow = 3;
			isTrayNow = 3;

			volumeFlickX = 350;
			cherryAl = 1.0f;
			bumbAl = 0.3f;
			shojiOpenAl = 1.0f;
			shojiCloseAl = 0.3f;
			noonAl = 1.0f;
			nightAl = 0.3f;
			autoAl = 0.3f;

			brazierAl = 0.3f;
			snowmanAl = 0.3f;
			zabutonAl = 0.3f;
			trayAl = 0.3f;

			if (prefs.getBoolean("soundFlag", false)) {
				soundValue = 1;
			} else {
				soundValue = 0;
			}
		} else {
			// 音量UI値の設定
			if (prefs.getBoolean("soundFlag", false)) {
				soundValue = 1;
			} else {
				soundValue = 0;
			}
			
			// Forward slider mapping; the default 650 gives (550 * 0.54) + 28 = 325. A stored
			// value outside 100..1200 is not clamped here; present clamps the knob when drawing.
			volumeFlickX = ((prefs.getInt("snownum", 650) - 100) * knum) + 28;

			volumeFlick = false;
			touchVFlick = false;

			isLeafNow = prefs.getBoolean("leafFlag", true);
			isShojiOpenNow = prefs.getBoolean("doorOpenFlag", true);
			isBrazierNow = prefs.getBoolean("onHibachi", true);
			isSnowmanNow = prefs.getBoolean("onSnowDoll", true);
			isZabutonNow = prefs.getInt("zabutonNum", 0);
			isTrayNow = prefs.getInt("chagasiNum", 0);

			// timelinkFlag is checked first, so auto wins whatever noonFlag holds; noonFlag
			// decides only when auto is off.
			if (prefs.getBoolean("timelinkFlag", false)) {
				isTimeNow = 2;
			} else {
				if (prefs.getBoolean("noonFlag", true)) {
					isTimeNow = 0;
				} else {
					isTimeNow = 1;
				}
			}

			if (isLeafNow) {
				cherryAl = 1.0f;
				bumbAl = 0.3f;
			} else {
				cherryAl = 0.3f;
				bumbAl = 1.0f;
			}

			if (isShojiOpenNow) {
				shojiOpenAl = 1.0f;
				shojiCloseAl = 0.3f;
			} else {
				shojiOpenAl = 0.3f;
				shojiCloseAl = 1.0f;
			}

			if (isTimeNow == 0) {
				noonAl = 1.0f;
				nightAl = 0.3f;
				autoAl = 0.3f;
			} else if (isTimeNow == 1) {
				noonAl = 0.3f;
				nightAl = 1.0f;
				autoAl = 0.3f;
			} else {
				noonAl = 0.3f;
				nightAl = 0.3f;
				autoAl = 1.0f;
			}

			if (isBrazierNow) {
				brazierAl = 1.0f;
			} else {
				brazierAl = 0.3f;
			}

			if (isSnowmanNow) {
				snowmanAl = 1.0f;
			} else {
				snowmanAl = 0.3f;
			}

			// Only state 3 dims the button; 0, 1 and 2 are all shown variants.
			if (isZabutonNow == 3) {
				zabutonAl = 0.3f;
			} else {
				zabutonAl = 1.0f;
			}

			if (isTrayNow == 3) {
				trayAl = 0.3f;
			} else {
				trayAl = 1.0f;
			}

		}
	}

	/**
	 * Handles every queued touch event in order, using world coordinates from guiCam for the hit
	 * tests. TOUCH_DOWN arms controls, TOUCH_DRAGGED moves the knob and disarms controls the
	 * finger has left, TOUCH_UP performs the action of each armed control still under the finger,
	 * and TOUCH_CANCEL only saves the slider before disarming.
	 */
	@Override
	public void update(float deltaTime) {
		List<Input.TouchEvent> touchEvents = game.getInput().getTouchEvents();
		int len = touchEvents.size();

		for (int i = 0; i < len; i++) {
			Input.TouchEvent event = touchEvents.get(i);
			touchPoint.set(event.x, event.y);

			// Hit tests use this converted point, but the knob position below is computed from raw
			// event.x divided by touchUiPer.
			guiCam.touchToWorld(touchPoint);

			if (event.type == Input.TouchEvent.TOUCH_DOWN) {
				// Cleared on every new press, so a release counts as a track tap only if this
				// press began on the track.
				touchVFlick = false;
				
				if (OverlapTester.pointInRectangle(flickBounds, touchPoint)) {
					// 右端 設定値１２００
					// 左端 設定値１００
					// 0.54f が関係式の値
					// 28 + ((prefs[snownum] - 100) * 0.54f) が座標
					if (!thisFreeFlag) {
						volumeFlick = true;

						// Subtracting half the knob width centers the 70-wide knob on the finger;
						// for example event.x 400 with touchUiPer 1.0 gives 365, inside the
						// 28..622 track.
						volumeFlickX = (event.x / touchUiPer) - 35;

						if (volumeFlickX <= 28) {
							volumeFlickX = 28;
						}

						if (volumeFlickX >= 622) {
							volumeFlickX = 622;
						}
					}

					// Set in both modes; in free mode it is what later opens the play dialog on
					// release.
					touchVFlick = true;
				}

				if (OverlapTester.pointInRectangle(bumbBounds, touchPoint))
					bumbTouchFlag = true;
				if (OverlapTester.pointInRectangle(cherryBounds, touchPoint))
					cherryTouchFlag = true;
				if (OverlapTester.pointInRectangle(openBounds, touchPoint))
					openTouchFlag = true;
				if (OverlapTester.pointInRectangle(closeBounds, touchPoint))
					closeTouchFlag = true;
				if (OverlapTester.pointInRectangle(noonBounds, touchPoint))
					noonTouchFlag = true;
				if (OverlapTester.pointInRectangle(nightBounds, touchPoint))
					nightTouchFlag = true;
				if (OverlapTester.pointInRectangle(autoBounds, touchPoint))
					autoTouchFlag = true;
				if (OverlapTester.pointInRectangle(brazierBounds, touchPoint))
					brazierTouchFlag = true;
				if (OverlapTester.pointInRectangle(snowmanBounds, touchPoint))
					snowmanTouchFlag = true;
				if (OverlapTester.pointInRectangle(zabutonBounds, touchPoint))
					zabutonTouchFlag = true;
				if (OverlapTester.pointInRectangle(trayBounds, touchPoint))
					trayTouchFlag = true;
				if (OverlapTester.pointInRectangle(soundBounds, touchPoint))
					soundTouchFlag = true;
				if (OverlapTester.pointInRectangle(SCBounds, touchPoint))
					SCTouchFlag = true;
				if (OverlapTester.pointInRectangle(finalBounds, touchPoint))
					finalTouchFlag = true;
				if (OverlapTester.pointInRectangle(uiBounds, touchPoint))
					uiTouchFlag = true;
				// The guard is needed because forPlayBounds is null in paid mode.
				if (thisFreeFlag) {
					if (OverlapTester.pointInRectangle(forPlayBounds,
							touchPoint))
						forPlayTouchFlag = true;
				}
			}

			// While the finger stays on the track, the knob follows it. Leaving the track saves
			// the current position at once and ends the track press, so a later release on the
			// track does not open the dialog.
			if (event.type == Input.TouchEvent.TOUCH_DRAGGED) {
				if (OverlapTester.pointInRectangle(flickBounds, touchPoint)) {
					if (!thisFreeFlag) {
						volumeFlick = true;

						volumeFlickX = (event.x / touchUiPer) - 35;

						if (volumeFlickX <= 28) {
							volumeFlickX = 28;
						}

						if (volumeFlickX >= 622) {
							volumeFlickX = 622;
						}
					}
				}
				
				if (!OverlapTester.pointInRectangle(flickBounds, touchPoint)) {
					if (volumeFlick && !thisFreeFlag) {
						saveVolumeValue(volumeFlickX);
					}
					
					touchVFlick = false;
				}
				
				// A drag only disarms and never arms, so sliding onto a control from outside does
				// not trigger it on release.
				if (!OverlapTester.pointInRectangle(bumbBounds, touchPoint)) bumbTouchFlag = false;
				if (!OverlapTester.pointInRectangle(cherryBounds, touchPoint)) cherryTouchFlag = false;
				if (!OverlapTester.pointInRectangle(openBounds, touchPoint)) openTouchFlag = false;
				if (!OverlapTester.pointInRectangle(closeBounds, touchPoint)) closeTouchFlag = false;
				if (!OverlapTester.pointInRectangle(noonBounds, touchPoint)) noonTouchFlag = false;
				if (!OverlapTester.pointInRectangle(nightBounds, touchPoint)) nightTouchFlag = false;
				if (!OverlapTester.pointInRectangle(autoBounds, touchPoint)) autoTouchFlag = false;
				if (!OverlapTester.pointInRectangle(brazierBounds, touchPoint)) brazierTouchFlag = false;
				if (!OverlapTester.pointInRectangle(snowmanBounds, touchPoint)) snowmanTouchFlag = false;
				if (!OverlapTester.pointInRectangle(zabutonBounds, touchPoint)) zabutonTouchFlag = false;
				if (!OverlapTester.pointInRectangle(trayBounds, touchPoint)) trayTouchFlag = false;
				if (!OverlapTester.pointInRectangle(soundBounds, touchPoint)) soundTouchFlag = false;
				if (!OverlapTester.pointInRectangle(SCBounds, touchPoint)) SCTouchFlag = false;
				if (!OverlapTester.pointInRectangle(finalBounds, touchPoint)) finalTouchFlag = false;
				if (!OverlapTester.pointInRectangle(uiBounds, touchPoint)) uiTouchFlag = false;
				
				if (thisFreeFlag) {
					if (!OverlapTester.pointInRectangle(forPlayBounds, touchPoint)) forPlayTouchFlag = false;
				}				
			}

			// Each block below needs both its armed flag and the release point inside the same
			// rectangle. Each write commits the preference before the in-memory state and alpha
			// are updated.
			if (event.type == Input.TouchEvent.TOUCH_UP) {
				// A release on the track saves the slider in paid mode and, if the press began on
				// the track, opens the play dialog in free mode.
				if (OverlapTester.pointInRectangle(flickBounds, touchPoint)) {
					if (volumeFlick && !thisFreeFlag) {
						saveVolumeValue(volumeFlickX);
					}
					
					if (touchVFlick) {
						if (thisFreeFlag) {
							showPlayDialog();
						}						
					}
				}
				
				if (OverlapTester.pointInRectangle(cherryBounds, touchPoint)) {
					// No free-mode branch is needed here: free mode keeps isLeafNow true, so this
					// acts only in paid mode after the leaf was switched off.
					if (cherryTouchFlag && !isLeafNow) {
						bumbAl = 0.3f;
						cherryAl = 1.0f;
						prefsEditor.putBoolean("leafFlag", true);
						prefsEditor.commit();
						isLeafNow = true;
					}
				}
				
				if (OverlapTester.pointInRectangle(bumbBounds, touchPoint)) {
					if (bumbTouchFlag) {
						// In free mode a locked control opens the play dialog instead of changing
						// anything.
						if (thisFreeFlag) {
							showPlayDialog();
						} else {							
							if (isLeafNow && !thisFreeFlag) {
								bumbAl = 1.0f;
								cherryAl = 0.3f;
								prefsEditor.putBoolean("leafFlag", false);
								prefsEditor.commit();
								isLeafNow = false;
							}
						}						
					}
				}
				
				if (OverlapTester.pointInRectangle(openBounds, touchPoint)) {
					// Open and noon are the free-mode defaults, so in free mode they do nothing
					// rather than opening the dialog.
					if (openTouchFlag && !isShojiOpenNow && !thisFreeFlag) {
						shojiOpenAl = 1.0f;
						shojiCloseAl = 0.3f;
						prefsEditor.putBoolean("doorOpenFlag", true);
						prefsEditor.commit();
						isShojiOpenNow = true;
					}
				}
				
				if (OverlapTester.pointInRectangle(closeBounds, touchPoint)) {
					if (closeTouchFlag) {
						if (thisFreeFlag) {
							showPlayDialog();
						} else {
							if (isShojiOpenNow) {
								shojiOpenAl = 0.3f;
								shojiCloseAl = 1.0f;
								prefsEditor.putBoolean("doorOpenFlag", false);
								prefsEditor.commit();
								isShojiOpenNow = false;
							}
						}
					}
				}
				
				if (OverlapTester.pointInRectangle(noonBounds, touchPoint)) {
					if (noonTouchFlag && isTimeNow != 0 && !thisFreeFlag) {
						noonAl = 1.0f;
						nightAl = 0.3f;
						autoAl = 0.3f;
						// Both keys are written because initialize checks timelinkFlag first;
						// leaving it true would bring auto back on the next load.
						prefsEditor.putBoolean("timelinkFlag", false);
						prefsEditor.putBoolean("noonFlag", true);
						prefsEditor.commit();
						isTimeNow = 0;
					}
				}
				
				if (OverlapTester.pointInRectangle(nightBounds, touchPoint)) {
					if (nightTouchFlag) {
						if (thisFreeFlag) {
							showPlayDialog();
						} else {
							if (isTimeNow != 1) {
								noonAl = 0.3f;
								nightAl = 1.0f;
								autoAl = 0.3f;
								prefsEditor.putBoolean("timelinkFlag", false);
								prefsEditor.putBoolean("noonFlag", false);
								prefsEditor.commit();
								isTimeNow = 1;
							}
						}						
					}
				}
				
				if (OverlapTester.pointInRectangle(autoBounds, touchPoint)) {
					
					if (autoTouchFlag) {
						if(thisFreeFlag) {
							showPlayDialog();
						} else {
							if (isTimeNow != 2) {
								noonAl = 0.3f;
								nightAl = 0.3f;
								autoAl = 1.0f;
								// noonFlag is left as it is, since it is ignored while
								// timelinkFlag is true.
								prefsEditor.putBoolean("timelinkFlag", true);
								prefsEditor.commit();
								isTimeNow = 2;
							}
						}						
					}
				}
				
				if (OverlapTester.pointInRectangle(brazierBounds, touchPoint)) {
					if (brazierTouchFlag) {
						if (thisFreeFlag) {
							showPlayDialog();
						} else {
							// Each release flips the option between shown and hidden.
							if (!isBrazierNow) {
								brazierAl = 1.0f;
								prefsEditor.putBoolean("onHibachi", true);
								prefsEditor.commit();
								isBrazierNow = true;
							} else {								
								brazierAl = 0.3f;
								prefsEditor.putBoolean("onHibachi", false);
								prefsEditor.commit();
								isBrazierNow = false;
							}
						}						
					}
				}
				
				if (OverlapTester.pointInRectangle(snowmanBounds, touchPoint)) {
					if (snowmanTouchFlag) {
						if (thisFreeFlag) {
							showPlayDialog();
						} else {
							if (!isSnowmanNow) {
								snowmanAl = 1.0f;
								prefsEditor.putBoolean("onSnowDoll", true);
								prefsEditor.commit();
								isSnowmanNow = true;
							} else {								
								snowmanAl = 0.3f;
								prefsEditor.putBoolean("onSnowDoll", false);
								prefsEditor.commit();
								isSnowmanNow = false;
							}	
						}						
					}
				}
				
				if (OverlapTester.pointInRectangle(zabutonBounds, touchPoint)) {
					if (zabutonTouchFlag) {
						if (thisFreeFlag) {
							showPlayDialog();
						} else {							
							// Cycles 0, 1, 2, 3 and back to 0; state 3 is off and is the only
							// dimmed one. Any other stored value also restarts at 0.
							if (isZabutonNow == 0) {
								zabutonAl = 1.0f;
								prefsEditor.putInt("zabutonNum", 1);
								prefsEditor.commit();
								isZabutonNow = 1;
							} else if (isZabutonNow == 1) {
								zabutonAl = 1.0f;
								prefsEditor.putInt("zabutonNum", 2);
								prefsEditor.commit();
								isZabutonNow = 2;
							} else if (isZabutonNow == 2) {
								zabutonAl = 0.3f;
								prefsEditor.putInt("zabutonNum", 3);
								prefsEditor.commit();
								isZabutonNow = 3;
							} else {
								zabutonAl = 1.0f;
								prefsEditor.putInt("zabutonNum", 0);
								prefsEditor.commit();
								isZabutonNow = 0;
							}	
						}						
					}
				}
				
				if (OverlapTester.pointInRectangle(trayBounds, touchPoint)) {
					if (trayTouchFlag) {
						if (thisFreeFlag) {
							showPlayDialog();
						} else {							
							// Same four-step cycle as the zabuton, stored under chagasiNum.
							if (isTrayNow == 0) {
								trayAl = 1.0f;
								prefsEditor.putInt("chagasiNum", 1);
								prefsEditor.commit();
								isTrayNow = 1;
							} else if (isTrayNow == 1) {
								trayAl = 1.0f;
								prefsEditor.putInt("chagasiNum", 2);
								prefsEditor.commit();
								isTrayNow = 2;
							} else if (isTrayNow == 2) {
								trayAl = 0.3f;
								prefsEditor.putInt("chagasiNum", 3);
								prefsEditor.commit();
								isTrayNow = 3;
							} else {
								trayAl = 1.0f;
								prefsEditor.putInt("chagasiNum", 0);
								prefsEditor.commit();
								isTrayNow = 0;
							}	
						}						
					}
				}
				
				// Sound toggles in both modes; the new value picks the button sprite in present.
				if (OverlapTester.pointInRectangle(soundBounds, touchPoint)) {
					if (soundTouchFlag) {
						if (soundValue == 0) {
							prefsEditor.putBoolean("soundFlag", true);
							prefsEditor.commit();
							soundValue = 1;
						} else {							
							prefsEditor.putBoolean("soundFlag", false);
							prefsEditor.commit();
							soundValue = 0;
						}
					}
				}
				
				if (OverlapTester.pointInRectangle(SCBounds, touchPoint)) {
					if (SCTouchFlag) {
						createShortcut();
					}
				}
				
				if (OverlapTester.pointInRectangle(finalBounds, touchPoint)) {
					if (finalTouchFlag) {
						// Both link targets come from string resources and are opened with an
						// ACTION_VIEW intent.
						Uri dUri = Uri.parse(glGame.getString(R.string.flauncher));
						Intent intent = new Intent(Intent.ACTION_VIEW, dUri);
						glGame.startActivity(intent);
					}
				}
				
				if (OverlapTester.pointInRectangle(uiBounds, touchPoint)) {
					if (uiTouchFlag) {
						Uri dUri = Uri.parse(glGame.getString(R.string.uistore));
						Intent intent = new Intent(Intent.ACTION_VIEW, dUri);
						glGame.startActivity(intent);
					}
				}
				
				if (thisFreeFlag) {
					if (OverlapTester.pointInRectangle(forPlayBounds, touchPoint)) {
						// Purchasing goes through the host, so glGame must be a Setting for this
						// cast to succeed.
						if (forPlayTouchFlag) {
							((Setting) glGame).startPurchase();
						}
					}
				}
				
				// Clears every armed flag after the release so that the next press starts fresh
				// and present stops drawing the pressed highlights.
				bumbTouchFlag = false;
				cherryTouchFlag = false;
				openTouchFlag = false;
				closeTouchFlag = false;
				noonTouchFlag = false;
				nightTouchFlag = false;
				autoTouchFlag = false;
				brazierTouchFlag = false;
				snowmanTouchFlag = false;
				zabutonTouchFlag = false;
				trayTouchFlag = false;
				touchVFlick = false;
				forPlayTouchFlag = false;
				SCTouchFlag = false;
				uiTouchFlag = false;
				finalTouchFlag = false;
				soundTouchFlag = false;
			}
			
			// A cancel saves the slider if a drag was in progress on the track, then disarms
			// everything without firing any action.
			if (event.type == Input.TouchEvent.TOUCH_CANCEL) {
				if (OverlapTester.pointInRectangle(flickBounds, touchPoint)) {
					if (volumeFlick) {
						if (!thisFreeFlag) {
							saveVolumeValue(volumeFlickX);
						}						
					}
				}
				bumbTouchFlag = false;
				cherryTouchFlag = false;
				openTouchFlag = false;
				closeTouchFlag = false;
				noonTouchFlag = false;
				nightTouchFlag = false;
				autoTouchFlag = false;
				brazierTouchFlag = false;
				snowmanTouchFlag = false;
				zabutonTouchFlag = false;
				trayTouchFlag = false;
				touchVFlick = false;
				forPlayTouchFlag = false;
				SCTouchFlag = false;
				uiTouchFlag = false;
				finalTouchFlag = false;
				soundTouchFlag = false;
			}
		}

	}

	/**
	 * Delegates to the host; glGame must be a Setting for the cast to succeed.
	 */
	private void showPlayDialog() {
		((Setting) glGame).showPlayDialog();
	}

	/**
	 * Starts an explicit CREATE_SHORTCUT intent whose class name is Action.SHARED_PREFS_NAME
	 * followed by .Shortcut. ActivityNotFoundException is caught and ignored, so a missing target
	 * leaves the menu as it was.
	 */
	private void createShortcut() {
		Intent intent = new Intent("android.intent.action.CREATE_SHORTCUT");
		intent.setClassName(glGame, Action.SHARED_PREFS_NAME + ".Shortcut");
		
		try {
			glGame.startActivity(intent);
			
		} catch (ActivityNotFoundException e) {
		}
	}

	/**
	 * Converts a knob x back to snownum, clamps it to 100..1200 and commits it. Clearing
	 * volumeFlick first means later drag or release events do not save again until a new touch on
	 * the track sets it.
	 */
	private void saveVolumeValue(float volumeX) {
		volumeFlick = false;

		// Inverse of the knob mapping. x = 325 gives (297 / 0.54) + 100 = 650. Rounded to the
		// nearest value, so that a round trip keeps the stored value.
		int fixValue = Math.round(((volumeX - 28) / knum) + 100);

		// x 28 gives exactly 100 and x 622 gives 1200, so these clamps only matter for a knob
		// value outside the track.
		if (fixValue <= 100) {
			fixValue = 100;
		}
		
		if (fixValue >= 1200) {
			fixValue = 1200;
		}
		
		prefsEditor.putInt("snownum", fixValue);
		prefsEditor.commit();
	}

	/**
	 * Draws the page in two batches, each bound to one texture: tex1 for the layout, choice
	 * buttons, marks and separators, and tex2 for the free banner, shortcut and link buttons. The
	 * glTranslatef after the camera sets its matrices shifts everything up by scrollY, so the page
	 * scrolls without any change to the layout numbers.
	 */
	@Override
	public void present(float deltaTime, float scrollY) {
		GL10 gl = glGraphics.getGL();
		gl.glClearColor(0, 0, 0, 1);
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		guiCam.setViewportAndMatrices();
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glEnable(GL10.GL_BLEND);
		// GL_ONE as the source factor expects texture colors already multiplied by their alpha.
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);

		// 描画位置を縦にずらす
		gl.glTranslatef(0, -scrollY, 0);

		batcher.beginBatch(sas.tex1);

		// ゲーム背景と見出し
		// BG
		batcher.drawSprite(0, 320 + addSpace - 151, 720, 1158, sas.choicebg);

		// 見出し
		batcher.drawSprite(0, addSpace - 151, 720, 320, sas.head);

		// サウンド文字
		batcher.drawSprite(277, 350 + addSpace - 151, 161, 23, sas.mojisound);

		// サウンドボタン
		batcher.drawSprite(513, 377 + addSpace - 151, 180, 77, sas.soundbutton[soundValue]);

		// Language のラベルを表示する。
		batcher.drawSprite(35, 389 + addSpace - 151, 468, 62, sas.soundDesc[nowLang]);

        // 音量変更
        batcher.drawSprite(39, 349 + addSpace, 642, 88, sas.svolume);
        
        // This clamp is also needed at draw time because initialize does not clamp a stored
        // snownum outside 100..1200.
        if (volumeFlickX <= 28) {
        	volumeFlickX = 28;
        }
        
        if (volumeFlickX >= 622) {
        	volumeFlickX = 622;
        }
        
        batcher.drawSprite(volumeFlickX, 378 + addSpace, 70, 70, sas.svolumeB);
        
        // Lock Parts
        if (thisFreeFlag) {
        	// The index 0 lock sits over the volume track and, unlike the others, has no paid-mode
        	// selection mark.
        	batcher.drawSprite(lockX[0], lockY[0] + addSpace, 35, 41, sas.lockparts);
        }
        
        // 背景項目
        // 点線表示
        batcher.drawSprite(181, 608 + addSpace, 25, 4, sas.dotlineS);
        
        // 背景ふゆにわ
        batcher.drawSprite(114, 496 + addSpace, 154, 29, sas.mojiback);
        
        // 背景ボタン 桜
        batcher.drawSprite(35, 538 + addSpace, 144, 183, cherryAl, sas.mbCherry);

        // 背景ボタン ばんぶつ
        batcher.drawSprite(204, 538 + addSpace, 150, 178, bumbAl, sas.mbBumb);
        
        // Lock Parts
        if (thisFreeFlag) {
        	batcher.drawSprite(lockX[2], lockY[2] + addSpace, 35, 41, sas.lockparts);
        } else {
        	// The selection mark marks the active choice. It is larger than the lock icon (48 by
        	// 47 against 35 by 41) and is offset by -12 in x and +4 in y from the lock position.
        	if (isLeafNow) {
        		batcher.drawSprite(lockX[1] - 12, lockY[1] + 4 + addSpace, 48 , 47, sas.selectparts);
        	} else {
        		batcher.drawSprite(lockX[2] - 12, lockY[2] + 4 + addSpace, 48 , 47, sas.selectparts);
        	}
        }
        
        // 点線表示
        batcher.drawSprite(519, 608 + addSpace, 25, 4, sas.dotlineS);
        
        // 背景障子
        batcher.drawSprite(498, 496 + addSpace, 65, 29, sas.mojishoji);
        
        // 背景開ボタン 開
        batcher.drawSprite(376, 538 + addSpace, 144, 183, shojiOpenAl, sas.mbOpen);

        // 背景開ボタン 閉
        batcher.drawSprite(542, 538 + addSpace, 144, 178, shojiCloseAl, sas.mbClose);
        
        // Lock Parts
        if (thisFreeFlag) {
        	batcher.drawSprite(lockX[4], lockY[4] + addSpace, 35, 41, sas.lockparts);
        } else {
        	if (isShojiOpenNow) {
        		batcher.drawSprite(lockX[3] - 12, lockY[3] + 4 + addSpace, 48 , 47, sas.selectparts);
        	} else {
        		batcher.drawSprite(lockX[4] - 12, lockY[4] + 4 + addSpace, 48 , 47, sas.selectparts);
        	}
        }
        
        // 点線表示
        batcher.drawSprite(254, 878 + addSpace, 33, 4, sas.dotline);
        batcher.drawSprite(432, 878 + addSpace, 33, 4, sas.dotline);
        
        // リアルタイム背景
        batcher.drawSprite(325, 768 + addSpace, 74, 23, sas.mojiscene);
        
        // 背景ボタン 昼間
        batcher.drawSprite(108, 807 + addSpace, 144, 186, noonAl, sas.mbNoon);

        // 背景ボタン 夜
        batcher.drawSprite(288, 807 + addSpace, 144, 186, nightAl, sas.mbNight);

        // 背景ボタン オート
        batcher.drawSprite(461, 807 + addSpace, 162, 186, autoAl, sas.mbAuto);
        
        // Lock Parts
        if (thisFreeFlag) {
        	batcher.drawSprite(lockX[6], lockY[6] + addSpace, 35, 41, sas.lockparts);
        	batcher.drawSprite(lockX[7], lockY[7] + addSpace, 35, 41, sas.lockparts);
        } else {
        	if (isTimeNow == 0) {
        		batcher.drawSprite(lockX[5] - 12, lockY[5] + 4 + addSpace, 48 , 47, sas.selectparts);
        	} else if (isTimeNow == 1) {
        		batcher.drawSprite(lockX[6] - 12, lockY[6] + 4 + addSpace, 48 , 47, sas.selectparts);
        	} else {
        		batcher.drawSprite(lockX[7] - 12, lockY[7] + 4 + addSpace, 48 , 47, sas.selectparts);
        	}
        }
        
		// ゲームのオプション
		batcher.drawSprite(262, 1048 + addSpace, 196, 29, sas.mojioption);
		
		// 背景火鉢
        batcher.drawSprite(30, 1068 + addSpace, brazierAl, sas.mbBrazier);
        
        // 背景雪だるま
        batcher.drawSprite(190, 1129 + addSpace, snowmanAl, sas.mbSnowman);
        
        // 背景座布団
        batcher.drawSprite(358, 1105 + addSpace, zabutonAl, sas.mbZabton[isZabutonNow]);
        
        // 背景茶器
        batcher.drawSprite(543, 1103 + addSpace, trayAl, sas.mbTray[isTrayNow]);
        
        // Lock Parts
        if (thisFreeFlag) {
        	batcher.drawSprite(lockX[8], lockY[8] + addSpace, 35, 41, sas.lockparts);
        	batcher.drawSprite(lockX[9], lockY[9] + addSpace, 35, 41, sas.lockparts);
        	batcher.drawSprite(lockX[10], lockY[10] + addSpace, 35, 41, sas.lockparts);
        	batcher.drawSprite(lockX[11], lockY[11] + addSpace, 35, 41, sas.lockparts);
        } else {
        	// The options are independent, so each active one gets its own mark; zabuton and tray
        	// count as active in any state but 3.
        	if (isBrazierNow) {
        		batcher.drawSprite(lockX[8] - 12, lockY[8] + 4 + addSpace, 48 , 47, sas.selectparts);
        	}
        	
        	if (isSnowmanNow) {
        		batcher.drawSprite(lockX[9] - 12, lockY[9] + 4 + addSpace, 48 , 47, sas.selectparts);
        	}
        	
        	if (isZabutonNow != 3) {
        		batcher.drawSprite(lockX[10] - 12, lockY[10] + 4 + addSpace, 48 , 47, sas.selectparts);
        	}
        	
        	if (isTrayNow != 3) {
        		batcher.drawSprite(lockX[11] - 12, lockY[11] + 4 + addSpace, 48 , 47, sas.selectparts);
        	}
        }
        
		// 下部の黒背景
        batcher.drawSprite(0, 1327 + addSpace , 720, 512, sas.blackbg);
        
        // セパレーター
        batcher.drawSprite(0, 167 + addSpace, 720, 38, sas.separater);
        batcher.drawSprite(0, 318 + addSpace, 720, 38, sas.separater);
        batcher.drawSprite(0, 469 + addSpace, 720, 38, sas.separater);
        batcher.drawSprite(0, 739 + addSpace, 720, 38, sas.separater);
        batcher.drawSprite(0, 1012 + addSpace, 720, 38, sas.separater);
        batcher.drawSprite(0, 1325 + addSpace, 720, 38, sas.separater);
        
        // beginBatch takes a single texture, so the tex2 sprites below need a batch of their own.
        batcher.endBatch();
        
	    batcher.beginBatch(sas.tex2);
        
        //無料版案内
        if (thisFreeFlag) {
        	// A black strip fills the banner area first. The banner for the current language is
        	// then drawn over it and tinted with selectCol while it is pressed.
        	batcher.drawSprite(0, 0, 720, 194, sas.blackbg);
        	
        	if (forPlayTouchFlag) {
        		switch(nowLang) {
        		case 0:
        			batcher.drawSprite(0, 0, 720, 194, selectCol, sas.forPlay_jp);
        			break;
        		case 1:
        			batcher.drawSprite(0, 0, 720, 194, selectCol, sas.forPlay_en);
        			break;
        		case 2:
        			// The Korean banner is drawn through drawSpriteRota90Reg rather than
        			// drawSprite, in both the pressed and unpressed states.
        			batcher.drawSpriteRota90Reg(0, 0, 720, 194, selectCol, sas.forPlay_kr);
        			break;
        		}
        	} else {
        		switch(nowLang) {
        		case 0:
        			batcher.drawSprite(0, 0, 720, 194, sas.forPlay_jp);
        			break;
        		case 1:
        			batcher.drawSprite(0, 0, 720, 194, sas.forPlay_en);
        			break;
        		case 2:
        			batcher.drawSpriteRota90Reg(0, 0, 720, 194, 1.0f, sas.forPlay_kr);
        			break;
        		}
        	}
        }
        
        //ショートカットボタン
        if (SCTouchFlag) {
        	// forSC is indexed by nowLang, so it needs a sprite for each language index 0..2.
        	batcher.drawSprite(14, 1355 + addSpace, 696, 167, selectCol, sas.forSC[nowLang]);
        } else {
        	batcher.drawSprite(14, 1355 + addSpace, 696, 167, sas.forSC[nowLang]);
        }
        
        //UIbutton
        if (uiTouchFlag) {
        	batcher.drawSprite(359, 1543 + addSpace, 354, 267, selectCol, sas.uiLink);	
        } else {
        	batcher.drawSprite(359, 1543 + addSpace, 354, 267, sas.uiLink);
        }
        
        //Flaunchボタン
        if (finalTouchFlag) {
        	batcher.drawSprite(0, 1516 + addSpace, 373, 294, selectCol, sas.finalLink);
        } else {
        	batcher.drawSprite(0, 1516 + addSpace, 373, 294, sas.finalLink);
        }
        
        batcher.endBatch();

		gl.glDisable(GL10.GL_BLEND);
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	/**
	 * In paid mode this saves the knob position when the screen is disposed, so a position not yet
	 * saved by a release or a drag off the track still reaches preferences.
	 */
	@Override
	public void dispose() {
		if(!thisFreeFlag) {
			saveVolumeValue(volumeFlickX);
		}
	}

}
