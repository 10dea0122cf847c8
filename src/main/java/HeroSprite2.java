import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Enemy sprite that walks the tile grid following direction letters in tileMap and switches to an
 * attack animation when it overlaps the player.
 */
public class HeroSprite2 {
	// position parameters
	int posX, posY;

	// states of the sprite
	final int EAST = 1, WEST = 2, NORTH = 3, SOUTH = 4, ATTACK = 5;
	/**
	 * state 0 means idle; frame counts 1 up to the tile length and selects the animation cell.
	 */
	int state = 0, frame = 1;

	// movement parameters
	int stepX, stepY, row, col;

	Image sheet;
	GameCanvas game;
	/**
	 * Each cell holds a direction letter telling the sprite which way to turn when it reaches that
	 * tile.
	 */
	public char[][] tileMap = new char[11][11];

	HeroSprite2(GameCanvas game) {
		this.game = game;
	}

	/**
	 * The sheet is loaded lazily, so repeated calls reuse the same image; a failure only prints
	 * and leaves sheet null.
	 */
	public void loadImages() {
		try {
			// load the sprite sheet once
			if (sheet == null)
				sheet = Image.createImage("/eb.png");

		}

		catch (Exception ex) {
			System.out.println("err in loading hero images " + ex);
		}
	}

	/**
	 * Dropping the reference lets the image be collected; loadImages must run again before the
	 * next paint.
	 */
	public void releaseImages() {
		sheet = null;
		System.gc();
	}

	public void setPosition(int x, int y) {
		this.posX = x;
		this.posY = y;
	}

	/**
	 * Draws the current frame, then advances state through update, so every paint call is also one
	 * game tick.
	 */
	public void paint(Graphics g) {
		switch (state) {
		case 0: // initial state: standing still
			// In the idle state the direction is chosen right after drawing, and update then moves
			// the sprite in the same tick.
			game.drawImageRegion(g, posX, posY,  sheet, 32, 48, 15, 15);
			// pick a direction from the current tile
			chooseDirection();
			break;

		case EAST: // right direction
			switch (frame) {
			case 1:
				game.drawImageRegion(g, posX, posY,  sheet, 0, 0, 15, 15); // different frame of right move
				break;

			case 2:
				game.drawImageRegion(g, posX, posY,  sheet, 0, 16, 15, 15); // different frame of right move
				break;

			case 3:
				game.drawImageRegion(g, posX, posY,  sheet, 16, 16, 15, 15); // different frame of right move
				break;
			case 4:
				game.drawImageRegion(g, posX, posY,  sheet, 0, 0, 15, 15); // different frame of right move
				break;

			case 5:
				game.drawImageRegion(g, posX, posY,  sheet, 0, 16, 15, 15); // different frame of right move
				break;

			case 6:
				game.drawImageRegion(g, posX, posY,  sheet, 16, 16, 15, 15); // different frame of right move
				break;
			case 7:
				game.drawImageRegion(g, posX, posY,  sheet, 0, 0, 15, 15); // different frame of right move
				break;

			case 8:
				game.drawImageRegion(g, posX, posY,  sheet, 0, 16, 15, 15); // different frame of right move
				break;

			case 9:
				game.drawImageRegion(g, posX, posY,  sheet, 16, 16, 15, 15); // different frame of right move
				break;
			case 10:
				game.drawImageRegion(g, posX, posY,  sheet, 0, 0, 15, 15); // different frame of right move
				break;

			case 11:
				game.drawImageRegion(g, posX, posY,  sheet, 0, 16, 15, 15); // different frame of right move
				break;

			case 12:
				game.drawImageRegion(g, posX, posY,  sheet, 16, 16, 15, 15); // different frame of right move
				break;
			case 13:
				game.drawImageRegion(g, posX, posY,  sheet, 0, 0, 15, 15); // different frame of right move
				break;

			case 14:
				game.drawImageRegion(g, posX, posY,  sheet, 0, 16, 15, 15); // different frame of right move
				break;

			case 15:
				game.drawImageRegion(g, posX, posY,  sheet, 16, 16, 15, 15); // different frame of right move
				break;
			}
			break;
		case WEST: // left direction
			switch (frame) {
			case 1:
				game.drawImageRegion(g, posX, posY,  sheet, 0, 0, 15, 15); // different frame of left move
				break;

			case 2:
				game.drawImageRegion(g, posX, posY,  sheet, 16, 0, 15, 15); // different frame of left move
				break;

			case 3:
				game.drawImageRegion(g, posX, posY,  sheet, 32, 0, 15, 15); // different frame of left move
				break;
			case 4:
				game.drawImageRegion(g, posX, posY,  sheet, 0, 0, 15, 15); // different frame of left move
				break;

			case 5:
				game.drawImageRegion(g, posX, posY,  sheet, 16, 0, 15, 15); // different frame of left move
				break;

			case 6:
				game.drawImageRegion(g, posX, posY,  sheet, 32, 0, 15, 15); // different frame of left move
				break;
			case 7:
				game.drawImageRegion(g, posX, posY,  sheet, 0, 0, 15, 15); // different frame of left move
				break;

			case 8:
				game.drawImageRegion(g, posX, posY,  sheet, 16, 0, 15, 15); // different frame of left move
				break;

			case 9:
				game.drawImageRegion(g, posX, posY,  sheet, 32, 0, 15, 15); // different frame of left move
				break;
			case 10:
				game.drawImageRegion(g, posX, posY,  sheet, 0, 0, 15, 15); // different frame of left move
				break;

			case 11:
				game.drawImageRegion(g, posX, posY,  sheet, 16, 0, 15, 15); // different frame of left move
				break;

			case 12:
				game.drawImageRegion(g, posX, posY,  sheet, 32, 0, 15, 15); // different frame of left move
				break;
			case 13:
				game.drawImageRegion(g, posX, posY,  sheet, 0, 0, 15, 15); // different frame of left move
				break;

			case 14:
				game.drawImageRegion(g, posX, posY,  sheet, 16, 0, 15, 15); // different frame of left move
				break;

			case 15:
				game.drawImageRegion(g, posX, posY,  sheet, 32, 0, 15, 15); // different frame of left move
				break;
			}
			break;

		case NORTH: // up direction
			switch (frame) {
			case 1:
				game.drawImageRegion(g, posX, posY,  sheet, 0, 32, 15, 15);

				break;
			case 2:
				game.drawImageRegion(g, posX, posY,  sheet, 16, 32, 15, 15);

				break;
			case 3:
				game.drawImageRegion(g, posX, posY,  sheet, 32, 32, 15, 15);

				break;

			case 4:
				game.drawImageRegion(g, posX, posY,  sheet, 0, 32, 15, 15);

				break;
			case 5:
				game.drawImageRegion(g, posX, posY,  sheet, 16, 32, 15, 15);

				break;
			case 6:
				game.drawImageRegion(g, posX, posY,  sheet, 32, 32, 15, 15);

				break;
			case 7:
				game.drawImageRegion(g, posX, posY,  sheet, 0, 32, 15, 15);

				break;
			case 8:
				game.drawImageRegion(g, posX, posY,  sheet, 16, 32, 15, 15);

				break;
			case 9:
				game.drawImageRegion(g, posX, posY,  sheet, 32, 32, 15, 15);

				break;
			case 10:
				game.drawImageRegion(g, posX, posY,  sheet, 0, 32, 15, 15);

				break;
			case 11:
				game.drawImageRegion(g, posX, posY,  sheet, 16, 32, 15, 15);

				break;
			case 12:
				game.drawImageRegion(g, posX, posY,  sheet, 32, 32, 15, 15);

				break;
			case 13:
				game.drawImageRegion(g, posX, posY,  sheet, 0, 32, 15, 15);

				break;
			case 14:
				game.drawImageRegion(g, posX, posY,  sheet, 16, 32, 15, 15);

				break;
			case 15:
				game.drawImageRegion(g, posX, posY,  sheet, 32, 32, 15, 15);

				break;
			}
			break;
		case SOUTH: // down direction
			switch (frame) {
			case 1:
				game.drawImageRegion(g, posX, posY,  sheet, 0, 32, 15, 15);

				break;

			case 2:
				game.drawImageRegion(g, posX, posY,  sheet, 0, 48, 15, 15);

				break;

			case 3:
				game.drawImageRegion(g, posX, posY,  sheet, 16, 48, 15, 15);

				break;

			case 4:
				game.drawImageRegion(g, posX, posY,  sheet, 0, 32, 15, 15);

				break;

			case 5:
				game.drawImageRegion(g, posX, posY,  sheet, 0, 48, 15, 15);

				break;

			case 6:
				game.drawImageRegion(g, posX, posY,  sheet, 16, 48, 15, 15);

				break;
			case 7:
				game.drawImageRegion(g, posX, posY,  sheet, 0, 32, 15, 15);

				break;

			case 8:
				game.drawImageRegion(g, posX, posY,  sheet, 0, 48, 15, 15);

				break;

			case 9:
				game.drawImageRegion(g, posX, posY,  sheet, 16, 48, 15, 15);

				break;
			case 10:
				game.drawImageRegion(g, posX, posY,  sheet, 0, 32, 15, 15);

				break;

			case 11:
				game.drawImageRegion(g, posX, posY,  sheet, 0, 48, 15, 15);

				break;

			case 12:
				game.drawImageRegion(g, posX, posY,  sheet, 16, 48, 15, 15);

				break;
			case 13:
				game.drawImageRegion(g, posX, posY,  sheet, 0, 32, 15, 15);

				break;

			case 14:
				game.drawImageRegion(g, posX, posY,  sheet, 0, 48, 15, 15);

				break;

			case 15:
				game.drawImageRegion(g, posX, posY,  sheet, 16, 48, 15, 15);

				break;
			}
			break;
		case ATTACK: //when collision is detected
			switch (frame) {
			case 1:
			case 2:
			case 3:
				game.drawImageRegion(g, posX - 8, posY - 9,  game.explosionSheet, 0, 0, 31, 33);
				break;
			case 4:
			case 5:
			case 6:
				game.drawImageRegion(g, posX - 8, posY - 9,  game.explosionSheet, 31, 0, 31, 33);
				break;
			case 7:
			case 8:
			case 9:
				game.drawImageRegion(g, posX - 8, posY - 9,  game.explosionSheet, 62, 0, 31, 33);
				break;
			case 10:
				game.drawImageRegion(g, posX - 8, posY - 9,  game.explosionSheet, 93, 0, 31, 33);
				// The collision sound is stopped partway through the animation rather than at its
				// end.
				if (game.sfxCollision != null)
					game.stopSound(1);

				break;
			case 11:
			case 12:
				game.drawImageRegion(g, posX - 8, posY - 9,  game.explosionSheet, 93, 0, 31, 33);
				break;
			case 13:
			case 14:
				game.drawImageRegion(g, posX - 8, posY - 9,  game.explosionSheet, 124, 0, 31, 33);
				break;
			case 15:
				game.drawImageRegion(g, posX - 8, posY - 9,  game.explosionSheet, 124, 0, 31, 33);
				// Clearing enemyActive on the last frame ends the round; frame is reset here so the
				// next tick starts over.
				game.enemyActive = false; // player got caught!
				frame = 1;
				break;

			}
			break;
		}
		update();

	}

	/**
	 * Always returns 1; the value carries no information.
	 */
	private int update() {
		switch (state) {
		case 0:
			break;
		case EAST:
			frame++;
			// Position changes before the collision check, so a hit is detected at the new
			// location in the same tick.
			posX += stepX;
			posY += stepY;
			checkCollision(); // check collision with player
			// Offsets -8 and -9 center the 31x33 explosion frame over the 15x15 sprite cell, so the
			// effect spills about half its extra size on each side.
			if (frame > game.tileWidth / 3) { // moved one full tile
				chooseDirection(); // change direction
				frame = 1;
			}
			break;
		case WEST:
			frame++;
			posX += stepX;
			posY += stepY;
			checkCollision();
			if (frame > game.tileWidth / 3) {// moved one full tile
				chooseDirection();
				frame = 1;
			}
			break;
		case NORTH:
			frame++;
			posX += stepX;
			posY += stepY;
			checkCollision();
			if (frame > game.tileWidth / 3) { // moved one full tile
				chooseDirection();
				frame = 1;
			}
			break;
		case SOUTH:
			frame++;
			posX += stepX;
			posY += stepY;
			checkCollision();
			if (frame > game.tileWidth / 3) {// moved one full tile
				chooseDirection();
				frame = 1;
			}
			break;
		case ATTACK:
			frame++;
			// The attack lasts up to tileWidth frames, but frame 15 in paint already resets frame
			// to 1, so with tileWidth above 15 the frame counter keeps cycling through the catch
			// animation.
			if (frame > game.tileWidth) {
				chooseDirection();
				frame = 1;
			}
			break;
		}

		return 1;
	}

	private void chooseDirection() {
		char dir;

		// The 5 pixel offset is subtracted before dividing so a sprite drawn inside a tile maps to
		// that tile; with posY 35 and tileWidth 15 the row is 2. Rows use tileWidth and columns
		// use tileHeight, which only agree when tiles are square.
		row = (posY - 5) / game.tileWidth;
		col = (posX - 5) / game.tileHeight;
		// The index must lie within the 11x11 map or an ArrayIndexOutOfBoundsException is thrown;
		// a negative position below 5 gives row or column 0 by truncation, not -1.
		dir = tileMap[row][col]; // direction stored at the current tile position
		// Any character other than E, W, N or S leaves state, step and frame unchanged, so the
		// sprite keeps its previous heading; in state 0 it stays standing still.
		switch (dir) {
		case 'E':
			state = EAST;
			stepX = 3;
			stepY = 0;
			frame = 1;
			break;
		case 'W':
			state = WEST;
			stepX = -3;
			stepY = 0;
			frame = 1;
			break;
		case 'N':
			state = NORTH;
			stepX = 0;
			stepY = -3;
			frame = 1;
			break;

		case 'S':
			state = SOUTH;
			stepX = 0;
			stepY = 3;
			frame = 1;
			break;

		}
	}

	/**
	 * On overlap the sprite enters ATTACK and the player is set to DIE; the return value reports
	 * whether that happened.
	 */
	protected boolean checkCollision() {
		boolean hit = false;
		// Overlap test on each axis: either corner lies within one tile of the other, which treats
		// both sprites as tile-sized boxes regardless of the 15x15 clip drawn.
		if (((game.player.posX >= posX && game.player.posX < posX + game.tileWidth) || (posX >= game.player.posX && posX < game.player.posX + game.tileWidth))
				&& ((game.player.posY >= posY && game.player.posY < posY + game.tileHeight) || (posY >= game.player.posY && posY < game.player.posY
						+ game.tileHeight))) {
			// change the states
			state = ATTACK;
			game.player.state = game.player.STATE_DIE;
			
			// sound changes
			game.playSoundPending = true;
			if (game.playSoundPending)
				game.playSound(1);
			game.playSoundPending = false;

			frame = 1;
			// Resets the player's step counter so its death sequence starts from the beginning.
			game.player.stepCount = 1;
			hit = true;
		}
		return hit;
	}

}
