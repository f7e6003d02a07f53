/*
 * Buckets enemies into screen tiles so projectiles are tested only against enemies near them.
 * Non-tree enemies sit in a row-major tile array and trees in a per-column array. Enemies compute
 * their own tile numbers, and the grid moves them between buckets on add, update, reset and
 * removal. checkCollisions tests each live non-explosion projectile against its tile, the eight
 * tiles around it and the adjacent tree columns, while checkExplosion sweeps every tree column and
 * every tile near the blast. Mutations lock the grid array they change; collision checks lock only
 * the projectile list.
 */
package com.evrimex.woodchippers;

import android.graphics.RectF;

import com.evrimex.woodchippers.data.Projectiles;
import com.evrimex.woodchippers.enemy.Enemy;
import com.evrimex.woodchippers.imports.ObscuredSharedPreferences;
import com.evrimex.woodchippers.projectile.Projectile;
import com.evrimex.woodchippers.projectile.special.Explosion;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

public class EnemyGrid {

	private final ArrayList<Enemy>[] lGrid; //non-tree enemies, indexed by grid tile
	private final ArrayList<Enemy>[] tGrid; //tree enemies, indexed by grid column
	private final int canvasWidth, canvasHeight;
	private final int numTilesX, tileWidth, numTilesY, tileHeight;

	@SuppressWarnings("unchecked")
	public EnemyGrid() {

		final ObscuredSharedPreferences prefs = ObscuredSharedPreferences.INSTANCE;
		canvasWidth = prefs.getScreenWidth();
		canvasHeight = prefs.getScreenHeight();

		// Integer division makes each tile at least MAXDIAMETER wide, e.g. a 1000-pixel width with
		// a diameter of 120 gives 8 columns of 125 pixels; a canvas narrower or shorter than
		// MAXDIAMETER gives zero tiles and the next division fails.
		numTilesX = canvasWidth/BeaverThread.MAXDIAMETER;
		tileWidth = canvasWidth/numTilesX;
		numTilesY = canvasHeight/BeaverThread.MAXDIAMETER;
		tileHeight = canvasHeight/numTilesY;
		// Generic arrays cannot be created directly, so reflection builds a raw ArrayList array
		// and the cast is unchecked.
		lGrid = (ArrayList<Enemy>[]) Array.newInstance(ArrayList.class,numTilesX * numTilesY);
		int i = 0;
		while (i < lGrid.length) {
			lGrid[i] = new ArrayList<Enemy>(8);
			i++;
		}
		tGrid = (ArrayList<Enemy>[]) Array.newInstance(ArrayList.class, numTilesX);
		i=0;
		while (i < tGrid.length) {
			tGrid[i] = new ArrayList<Enemy>(2);
			i++;
		}
	}

	/**
	 * Skips enemies this projectile already hit and dead ones; after both sides handle the hit,
	 * scanning of the tile stops as soon as p.onHit returns true.
	 */
	private void checkTile(Projectile p, ArrayList<Enemy> tile) {
		for (Enemy e:tile) {
			if (!p.hasAlreadyCollided(e) && !e.isDead() && e.hasCollided(p)) {
				e.onHit(p);
				if(p.onHit(e)) {
					break;
				}
			}
		}
	}

	/**
	 * Widens the tile by one tile on every side, a 3x3 block, before the overlap test; e.g. with 8
	 * columns, tile 9 is column 1, row 1 and spans 0 to 3 tile widths horizontally.
	 */
	private boolean isInArea(int tileNum, RectF area) {
		final int x = tileNum % numTilesX;
		final int y = tileNum / numTilesX;
		final float left = (x-1) *  tileWidth;
		final float top = (y-1) *  tileHeight;
		final float right = (x + 2) *  tileWidth;
		final float bottom = (y+2) *  tileHeight;
		if (left < area.right &&
				right > area.left &&
				top < area.bottom && 
				bottom > area.top) {
					return true;
		}
		return false;
	}

	public void addEnemy(Enemy e){
		// For trees the returned number is used directly as an index into the per-column tree
		// array.
		final int tilenum = e.updateTile(tileWidth, tileHeight, numTilesX, numTilesY);
		if (e.getEnemyType() == Enemy.Type.tree) {
			synchronized (tGrid) {
			tGrid[tilenum].add(e);
			}
		} else {
			synchronized (lGrid) {
			lGrid[tilenum].add(e);
			}
		}
	}

	public void checkCollisions(List<Projectile> projectiles){ //only check tiles that have basic projectiles traveling through them
		synchronized (projectiles) {
			for (Projectile p:projectiles) {
				if (!p.isMarkedForRemoval()) {
					if (p.getData() != Projectiles.EXPLOSION) {
						final int tilenum = p.getTileNumber(tileWidth, tileHeight,  numTilesX, numTilesY);
						final boolean isTop, isBottom, isRight, isLeft;
						// Edge flags keep neighbour indices on the grid; e.g. with 8 columns and 6
						// rows, tile 15 (15 % 8 = 7) is on the right edge and tiles 40 to 47 form
						// the bottom row.
						isTop = (tilenum < numTilesX);
						isBottom = (tilenum >= numTilesX * (numTilesY -1));
						isRight = (((tilenum % numTilesX) == numTilesX -1));
						isLeft = (tilenum % numTilesX) == 0;
						// Buckets are checked one at a time, and the loop moves to the next
						// projectile as soon as this one is marked for removal, so a spent
						// projectile never reaches another bucket.
						if (!lGrid[tilenum].isEmpty()) {
							checkTile(p, lGrid[tilenum]);
							if (p.isMarkedForRemoval()) {
								continue;
							}
						}
						// Tree columns are checked only for the projectile's own column and its
						// left and right neighbours, never above or below.
						if(!tGrid[tilenum % numTilesX].isEmpty()) {
							checkTile(p, tGrid[tilenum % numTilesX]);
							if (p.isMarkedForRemoval()) {
								continue;
							}
						}
						if (!isRight) {
						    if (!lGrid[tilenum+1].isEmpty()) {
	                        	checkTile(p, lGrid[tilenum+1]);
		                        if (p.isMarkedForRemoval()) {
	    	                        continue;
	        	                }
							}
							if (!tGrid[tilenum % numTilesX + 1].isEmpty()) {
								checkTile(p, tGrid[tilenum % numTilesX + 1]);
								if (p.isMarkedForRemoval()) {
									continue;
								}
							}
						}
						if (!isLeft) {
							if (!lGrid[tilenum-1].isEmpty()) {
	                        	checkTile(p, lGrid[tilenum-1]);
		                        if (p.isMarkedForRemoval()) {
	    	                        continue;
	        	                }
							}
							if (!tGrid[tilenum % numTilesX - 1].isEmpty()) {
								checkTile(p, tGrid[tilenum % numTilesX - 1]);
								if (p.isMarkedForRemoval()) {
									continue;
								}
							}
						}
						if ((!isTop) && (!lGrid[tilenum-numTilesX].isEmpty())) {
	                    	checkTile(p, lGrid[tilenum-numTilesX]);
		                    if (p.isMarkedForRemoval()) {
	                        	continue;
	                        }
						}
						if ((!isBottom) && (!lGrid[numTilesX+tilenum].isEmpty())) {
	                      	checkTile(p, lGrid[numTilesX+tilenum]);
		                    if (p.isMarkedForRemoval()) {
	                        	continue;
	                        }
						}
						if ((!isTop) && (!isLeft) && (!lGrid[tilenum-numTilesX-1].isEmpty())) {
	                     	checkTile(p, lGrid[tilenum-numTilesX-1]);
		                    if (p.isMarkedForRemoval()) {
	    	                    continue;
	        	                }
						}
						if ((!isBottom) && (!isLeft) && (!lGrid[numTilesX+tilenum-1].isEmpty())) {
	                    	checkTile(p, lGrid[numTilesX+tilenum-1]);
		                    if (p.isMarkedForRemoval()) {
	    	                    continue;
	        	                }
						}
						if ((!isTop) && (!isRight) && (!lGrid[tilenum-numTilesX+1].isEmpty())) {
					    	checkTile(p, lGrid[tilenum-numTilesX+1]);
		                    if (p.isMarkedForRemoval()) {
	    	                    continue;
	        	                }
						}
						if ((!isBottom) && (!isRight) && (!lGrid[numTilesX+tilenum+1].isEmpty())) {
	                       	checkTile(p, lGrid[numTilesX+tilenum+1]);
		                    if (p.isMarkedForRemoval()) {
	    	                    continue;
	        	            }
						}
		                // Reached only if the projectile survived every nearby bucket; leaving the
		                // canvas counts as a miss.
		                if (p.isOffscreen(canvasWidth, canvasHeight)) {
	    	                p.miss();
	        	            p.markForRemoval();
	            	    }
					}
				}
			}
		}
	}

	/**
	 * The blast's bounding square is matched against padded tiles, so enemies in tiles just beside
	 * it are still tested; every tree column is checked regardless of distance, and checkTile's
	 * own collision test decides the hits.
	 */
	public void checkExplosion(Explosion e){
		final float centerX = e.getColX(),centerY = e.getColY(), r = e.getRad();
		final RectF area = new RectF(centerX-r, centerY-r, centerX + r, centerY + r) ;
		for (ArrayList<Enemy> treeTile: tGrid) {
			checkTile(e, treeTile);
		}
		for (int i = 0; i < lGrid.length; i++) {
			if (isInArea(i, area)) {
				checkTile(e, lGrid[i]);
			}
		}
	}

	/**
	 * Linear scan of every bucket in the matching grid; removeEnemy uses it so an enemy that is
	 * not indexed is never removed.
	 */
	public boolean contains(Enemy e) {
		if (e.getEnemyType() == Enemy.Type.tree) {
			for (ArrayList<Enemy> grid : tGrid) {
				if (grid.contains(e)) {
					return true;
				}
			}
		} else {
			for (ArrayList<Enemy> grid : lGrid) {
				if (grid.contains(e)) {
					return true;
				}
			}
		}
		return false;
	}

	public void removeEnemy(Enemy e) {
		// A tile number of -1 is skipped, as is an enemy no bucket holds.
		final int tilenum = e.getTileNumber();
		if (tilenum != -1 && contains(e)) {
			if (e.getEnemyType() == Enemy.Type.tree) {
				synchronized (tGrid) {
				tGrid[tilenum].remove(e);
				}
			} else {
				synchronized (lGrid) {
				lGrid[tilenum].remove(e);
				}
			}
		}
	}

	/**
	 * Holds the enemy list and then the matching grid while each enemy leaves its old bucket, gets
	 * a new location and joins the new bucket; enemies with a negative tile are left untouched,
	 * and a negative new tile leaves the enemy out of the grid.
	 */
	public void resetEnemies(List<Enemy> enemies) {
		synchronized (enemies) {
			for (Enemy e: enemies) {
				int tileNum = e.getTileNumber();
				if (tileNum >= 0) {
					if (e.getEnemyType() == Enemy.Type.tree) {
						synchronized (tGrid) {
							tGrid[tileNum].remove(e);
							tileNum = e.resetLocation(tileWidth, tileHeight,  numTilesX, numTilesY);
							if (tileNum >= 0) {
								tGrid[tileNum].add(e);
							}
						}
					} else {
						synchronized (lGrid) {
							lGrid[tileNum].remove(e);
							tileNum = e.resetLocation(tileWidth, tileHeight,  numTilesX, numTilesY);
							if (tileNum >= 0) {
								lGrid[tileNum].add(e);
							}
						}
					}
				}
			}
		}
	}

	public void restart() {
	}

	public void stop() {
	}

	/**
	 * Dead enemies keep their bucket. When the tile changes, the enemy leaves the old bucket and
	 * joins the new one under the grid's lock; a negative tile on either side is skipped, so an
	 * enemy whose new tile is negative drops out of the grid.
	 */
	public void updateTile(Enemy e) {
		if (!e.isDead()) {
	        final int oldtile = e.getTileNumber();
	        final int newtile = e.updateTile(tileWidth, tileHeight, numTilesX, numTilesY);
			if (newtile != oldtile) {
				if (e.getEnemyType() == Enemy.Type.tree) {
					synchronized (tGrid) {
					if (oldtile >= 0) tGrid[oldtile].remove(e);
						if (newtile >= 0) {
							tGrid[newtile].add(e);
						}
					}
				} else {
					synchronized (lGrid) {
					if (oldtile >= 0) lGrid[oldtile].remove(e);
					if (newtile >= 0) {
						lGrid[newtile].add(e);
					}
					}
				}
		 	}
	    }
	}
}
