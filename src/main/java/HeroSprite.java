import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class HeroSprite {

	// Hero position.
	int posX;
	int posY;

	final int MOVE_LEFT = 1;
	final int MOVE_RIGHT = 2;
	final int MOVE_UP = 3;
	final int MOVE_DOWN = 4;
	final int STATE_SINK = 5;
	final int STATE_ENTER_DOOR = 6;
	final int STATE_DIE = 7;

	// Logical state.
	int state = 0;

	// Account of steps taken.
	int stepCount = 1;

	int animFrame = 1;

	// Hero is now performing an action.
	boolean busy;
	// Hero is not busy.
	boolean idle;
	// Hero image
	Image heroImage;
	// The main game.
	GameCanvas world;

	/**
	 * Construct hero sprite, and link it to the game.
	 * 
	 * @param theWorld
	 *            The game object that owns this sprite.
	 */
	HeroSprite(GameCanvas theWorld) {
		world = theWorld;
	}

	/**
	 * Sets position of the hero.
	 * 
	 * @param x
	 *            X position
	 * @param y
	 *            Y position
	 */
	public void setPosition(int x, int y) {
		posX = x;
		posY = y;
	}

	/**
	 * Load image for hero. If the image was already loaded, nothing is done.
	 */
	public void loadImage() {
		try {
			// Guarded so repeated calls keep the first image; on a load failure heroImage stays
			// null and the error is only printed.
			if (heroImage == null) {
				heroImage = Image.createImage("/ball.png");
			}
		} catch (Exception e) {
			System.out.println("err in loading hero images " + e);
		}
	}

	/** Unload image: drops the reference and requests garbage collection. */
	public void releaseImage() {
		// After this, paint draws with a null image until loadImage is called again.
		heroImage = null;
		System.gc();
	}

	/**
	 * Draw the hero on screen .
	 * 
	 * @param g
	 *            Graphics context
	 */
	public void paint(Graphics g) {
		switch (state) {
		case 0:
			// Refreshes the player's tile on every idle frame, so playerRow and playerCol follow
			// setPosition calls.
			drawClipped(g, posX, posY, heroImage, 32, 48, 15, 15);
			world.updatePlayerTile();
			break;
		case MOVE_LEFT:

			// The frame cycles through three cells of the sheet, repeating every three steps;
			// values outside 1 to 15 draw nothing.
			switch (stepCount) {
			case 1:
				drawClipped(g, posX, posY, heroImage, 0, 0, 15, 15);
				break;
			case 2:
				drawClipped(g, posX, posY, heroImage, 16, 0, 15, 15);
				break;
			case 3:
				drawClipped(g, posX, posY, heroImage, 32, 0, 15, 15);
				break;
			case 4:
				drawClipped(g, posX, posY, heroImage, 0, 0, 15, 15);
				break;
			case 5:
				drawClipped(g, posX, posY, heroImage, 16, 0, 15, 15);
				break;
			case 6:
				drawClipped(g, posX, posY, heroImage, 32, 0, 15, 15);
				break;
			case 7:
				drawClipped(g, posX, posY, heroImage, 0, 0, 15, 15);
				break;
			case 8:
				drawClipped(g, posX, posY, heroImage, 16, 0, 15, 15);
				break;
			case 9:
				drawClipped(g, posX, posY, heroImage, 32, 0, 15, 15);
				break;
			case 10:
				drawClipped(g, posX, posY, heroImage, 0, 0, 15, 15);
				break;
			case 11:
				drawClipped(g, posX, posY, heroImage, 16, 0, 15, 15);
				break;
			case 12:
				drawClipped(g, posX, posY, heroImage, 32, 0, 15, 15);
				break;
			case 13:
				drawClipped(g, posX, posY, heroImage, 0, 0, 15, 15);
				break;
			case 14:
				drawClipped(g, posX, posY, heroImage, 16, 0, 15, 15);
				break;
			case 15:
				drawClipped(g, posX, posY, heroImage, 32, 0, 15, 15);
				break;
			}
			break;
		case MOVE_RIGHT:
			switch (stepCount) {
			case 1:
				drawClipped(g, posX, posY, heroImage, 0, 0, 15, 15);
				break;
			case 2:
				drawClipped(g, posX, posY, heroImage, 0, 16, 15, 15);
				break;
			case 3:
				drawClipped(g, posX, posY, heroImage, 16, 16, 15, 15);
				break;
			case 4:
				drawClipped(g, posX, posY, heroImage, 0, 0, 15, 15);
				break;
			case 5:
				drawClipped(g, posX, posY, heroImage, 0, 16, 15, 15);
				break;
			case 6:
				drawClipped(g, posX, posY, heroImage, 16, 16, 15, 15);
				break;
			case 7:
				drawClipped(g, posX, posY, heroImage, 0, 0, 15, 15);
				break;
			case 8:
				drawClipped(g, posX, posY, heroImage, 0, 16, 15, 15);
				break;
			case 9:
				drawClipped(g, posX, posY, heroImage, 16, 16, 15, 15);
				break;
			case 10:
				drawClipped(g, posX, posY, heroImage, 0, 0, 15, 15);
				break;
			case 11:
				drawClipped(g, posX, posY, heroImage, 0, 16, 15, 15);
				break;
			case 12:
				drawClipped(g, posX, posY, heroImage, 16, 16, 15, 15);
				break;
			case 13:
				drawClipped(g, posX, posY, heroImage, 0, 0, 15, 15);
				break;
			case 14:
				drawClipped(g, posX, posY, heroImage, 0, 16, 15, 15);
				break;
			case 15:
				drawClipped(g, posX, posY, heroImage, 16, 16, 15, 15);
				break;

			}

			break;

		case MOVE_UP:
			switch (stepCount) {
			case 1:
				drawClipped(g, posX, posY, heroImage, 0, 32, 15, 15);
				break;
			case 2:
				drawClipped(g, posX, posY, heroImage, 16, 32, 15, 15);
				break;
			case 3:
				drawClipped(g, posX, posY, heroImage, 32, 32, 15, 15);
				break;
			case 4:
				drawClipped(g, posX, posY, heroImage, 0, 32, 15, 15);
				break;
			case 5:
				drawClipped(g, posX, posY, heroImage, 16, 32, 15, 15);
				break;
			case 6:
				drawClipped(g, posX, posY, heroImage, 32, 32, 15, 15);
				break;
			case 7:
				drawClipped(g, posX, posY, heroImage, 0, 32, 15, 15);
				break;
			case 8:
				drawClipped(g, posX, posY, heroImage, 16, 32, 15, 15);
				break;
			case 9:
				drawClipped(g, posX, posY, heroImage, 32, 32, 15, 15);
				break;
			case 10:
				drawClipped(g, posX, posY, heroImage, 0, 32, 15, 15);
				break;
			case 11:
				drawClipped(g, posX, posY, heroImage, 16, 32, 15, 15);
				break;
			case 12:
				drawClipped(g, posX, posY, heroImage, 32, 32, 15, 15);
				break;
			case 13:
				drawClipped(g, posX, posY, heroImage, 0, 32, 15, 15);
				break;
			case 14:
				drawClipped(g, posX, posY, heroImage, 16, 32, 15, 15);
				break;
			case 15:
				drawClipped(g, posX, posY, heroImage, 32, 32, 15, 15);
				break;

			}
			break;

		case MOVE_DOWN:

			switch (stepCount) {
			case 1:
				drawClipped(g, posX, posY, heroImage, 0, 32, 15, 15);
				break;
			case 2:
				drawClipped(g, posX, posY, heroImage, 0, 48, 15, 15);
				break;
			case 3:
				drawClipped(g, posX, posY, heroImage, 16, 48, 15, 15);
				break;
			case 4:
				drawClipped(g, posX, posY, heroImage, 0, 32, 15, 15);
				break;
			case 5:
				drawClipped(g, posX, posY, heroImage, 0, 48, 15, 15);
				break;
			case 6:
				drawClipped(g, posX, posY, heroImage, 16, 48, 15, 15);
				break;
			case 7:
				drawClipped(g, posX, posY, heroImage, 0, 32, 15, 15);
				break;
			case 8:
				drawClipped(g, posX, posY, heroImage, 0, 48, 15, 15);
				break;
			case 9:
				drawClipped(g, posX, posY, heroImage, 16, 48, 15, 15);
				break;
			case 10:
				drawClipped(g, posX, posY, heroImage, 0, 32, 15, 15);
				break;
			case 11:
				drawClipped(g, posX, posY, heroImage, 0, 48, 15, 15);
				break;
			case 12:
				drawClipped(g, posX, posY, heroImage, 16, 48, 15, 15);
				break;
			case 13:
				drawClipped(g, posX, posY, heroImage, 0, 32, 15, 15);
				break;
			case 14:
				drawClipped(g, posX, posY, heroImage, 0, 48, 15, 15);
				break;
			case 15:
				drawClipped(g, posX, posY, heroImage, 16, 48, 15, 15);
				break;

			}
			break;
		
		case STATE_SINK:
			// This sequence counts with world.ringFrame, which paint advances itself; update does
			// not touch it. Frame 15 holds the last image and ends the sequence by switching the
			// game state.
			switch (world.ringFrame) {
			case 1:
			case 2:
			case 3:
				drawClipped(g, posX, posY, heroImage, 0, 63, 15, 15);
				world.ringFrame++;
				break;
			case 4:
			case 5:
			case 6:
				drawClipped(g, posX, posY, heroImage, 0, 63, 15, 15);
				world.ringFrame++;
				break;
			case 7:
			case 8:
			case 9:
				drawClipped(g, posX, posY, heroImage, 16, 63, 15, 15);
				world.ringFrame++;
				break;
			case 10:
				drawClipped(g, posX, posY, heroImage, 16, 63, 15, 15);
				world.ringFrame++;
				if (world.sfxBallSink != null) {
					world.stopSound(4);
				}
				break;
			case 11:
			case 12:
				drawClipped(g, posX, posY, heroImage, 16, 63, 15, 15);
				world.ringFrame++;
				break;
			case 13:
			case 14:
				drawClipped(g, posX, posY, heroImage, 16, 63, 15, 15);
				world.ringFrame++;
				break;
			case 15:
				drawClipped(g, posX, posY, heroImage, 16, 63, 15, 15);
				// Only the game state changes here; lives are not decremented in this method. With
				// lives at 1 or less the game ends instead of going to the life lost screen.
				if (world.lives > 1) {
					world.state = GameCanvas.STATE_LIFE_LOST;
				} else {
					world.state = GameCanvas.STATE_GAME_OVER;
					world.playSoundPending = true;
					if (world.playSoundPending) {
						world.playSound(2);
					}
					world.playSoundPending = false;
				}
				// The score is reduced only when above 100, so it never goes below 1 by this path;
				// a score of exactly 100 stays 100.
				if (world.score > 100) {
					world.score = world.score - 100;
				}
				// Reset so the next sequence starts at frame 1; frames past 15 would draw nothing.
				world.ringFrame = 1;
				break;
			default:
				
				break;
			}

			break;
		case STATE_ENTER_DOOR: {
			world.drawDoorClose(g, world.doorCol * world.tileWidth
					- world.cameraX, world.doorRow * world.tileHeight
					- world.cameraY);
			break;
		}

		case STATE_DIE: {

			// The drawing is offset by -8 and -9 so the 31 by 33 frames from explosionSheet sit around
			// the 15 by 15 hero cell.
			switch (animFrame) {
			case 1:
			case 2:
			case 3:
				drawClipped(g, posX - 8, posY - 9, world.explosionSheet, 0, 0, 31,
						33);
				// Holds stepCount at 1 during the first frames so the tile check in update does
				// not end this state early.
				stepCount = 1;
				break;
			case 4:
			case 5:
			case 6:
				drawClipped(g, posX - 8, posY - 9, world.explosionSheet, 31, 0, 31,
						33);
				break;
			case 7:
			case 8:
			case 9:
				drawClipped(g, posX - 8, posY - 9, world.explosionSheet, 62, 0, 31,
						33);
				break;
			case 10:
				drawClipped(g, posX - 8, posY - 9, world.explosionSheet, 93, 0, 31,
						33);
				if (world.sfxCollision != null) {
					world.stopSound(1);
				}
				break;
			case 11:
			case 12:
				drawClipped(g, posX - 8, posY - 9, world.explosionSheet, 93, 0, 31,
						33);
				break;
			case 13:
			case 14:
				drawClipped(g, posX - 8, posY - 9, world.explosionSheet, 124, 0, 31,
						33);
				break;
			case 15:
				drawClipped(g, posX - 8, posY - 9, world.explosionSheet, 124, 0, 31,
						33);
				if (world.lives > 1) {
					world.state = GameCanvas.STATE_LIFE_LOST;
				} else {
					world.state = GameCanvas.STATE_GAME_OVER;
					world.playSoundPending = true;
					if (world.playSoundPending) {
						world.playSound(2);
					}
					world.playSoundPending = false;
				}
				if (world.score > 100) {
					world.score = world.score - 100;
				}
				// Reset here as well as in update, so whichever runs first leaves the next
				// sequence starting at frame 1.
				animFrame = 1;
				break;
			}
		}
		}
		// END STATES
		update();
	}

	/**
	 * Updates the hero. While in a movement state the hero moves 3 pixels per
	 * call; once the steps for one background tile are done, the hero becomes
	 * idle again and the tile it stands on is checked for a hole or a door.
	 * 
	 * @return Always 1.
	 */
	public int update() {
		// Only the four move states and STATE_DIE change anything here; state 0, STATE_SINK
		// and STATE_ENTER_DOOR fall through to the tile check below.
		switch (state) {
		case MOVE_LEFT:
			idle = false;
			posX -= 3;
			stepCount++;
			break;
		case MOVE_RIGHT:
			idle = false;
			posX += 3;
			stepCount++;
			break;
		case MOVE_UP:
			idle = false;
			posY -= 3;
			stepCount++;
			break;
		case MOVE_DOWN:
			idle = false;
			posY += 3;
			stepCount++;
			break;
		
		case STATE_DIE:
			animFrame++;
			// The length of this sequence is tied to tileWidth, but the switch in paint only draws
			// frames 1 to 15, so frames past 15 draw nothing.
			if (animFrame > world.tileWidth) {
				busy = false;
				idle = true;
				animFrame = 1;
				state = 0;
			}
			break;
		}
		// Runs on every call, whatever the state, so a stepCount left above tileWidth / 3 by any
		// state ends it here. With a tileWidth of 24, stepCount passes 8 after eight calls of 3
		// pixels, which is 24 pixels, so the hero stops on the next tile edge.
		if (stepCount > (world.tileWidth / 3)) {
			busy = false;
			idle = true;
			stepCount = 1;
			state = 0;
			world.updatePlayerTile();
			// Checked after updatePlayerTile so the row and column come from the position the hero
			// just reached, not the one it left.
			if (world.levelTiles[world.playerRow][world.playerCol] == '.') {
				state = STATE_SINK;
				world.playSoundPending = true;
				if (world.playSoundPending) {
					world.playSound(4);
				}
				world.playSoundPending = false;
				world.playerRing = true;
				world.ringFrame = 1;
			}
			// Checked after the '.' test, so if both matched, this state would win; stepCount is
			// reset again and doorFrame restarted for the door sequence.
			if (world.levelTiles[world.playerRow][world.playerCol] == 'D') {
				state = STATE_ENTER_DOOR;
				stepCount = 1;
				world.doorFrame = 1;
			}
		}

		return 1;

	}

	// Draws a sub-region of an image at the given position, then restores the
	// full-screen clip. Returns false if drawing failed.
	public boolean drawClipped(Graphics g, int clipX, int clipY, Image img,
			int subX, int subY, int subWidth, int subHeight) {
		boolean ret = true;
		try {
			// The clip limits drawing to one subWidth by subHeight cell, and the image is shifted
			// by subX and subY so that cell lands at clipX, clipY. With subX 16 and clipX 40, the
			// image is drawn at 24, showing columns 16 to 30 at 40.
			g.setClip(clipX, clipY, subWidth, subHeight);
			g.drawImage(img, clipX - subX, clipY - subY, 0);
			
			// Restores the full-screen clip so later drawing is not cut to this cell, here or in
			// the catch if drawImage throws.
			g.setClip(0, 0, world.screenWidth, world.screenHeight);
		} catch (Exception e) {
			g.setClip(0, 0, world.screenWidth, world.screenHeight);
			ret = false;
		}
		return ret;
	}
}
