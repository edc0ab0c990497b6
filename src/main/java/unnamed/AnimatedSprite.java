/*
 * Sprite whose shown frame is driven by a FrameSequence. setAnimation loads the sequence's ids as
 * the sprite's frame sequence. Each update advances the animation and copies its current frame
 * only when the animation reports that it advanced.
 */
package unnamed;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class AnimatedSprite extends Sprite implements Updatable {
	private FrameSequence animation;
	
	public AnimatedSprite(Image image, int frameWidth, int frameHeight) {
		super(image, frameWidth, frameHeight);
	}
	
	public AnimatedSprite(AnimatedSprite s, int row) {
		super(s);
		
		if (s.animation != null) {			
			setAnimation(s.animation.withRow(row));
		}
	}
	
	public void setAnimation(FrameSequence animation) {
		this.animation = animation;		
		setFrameSequence(this.animation.getIds());
		setFrame(this.animation.getCurrent());
	}

	public void update(int elapsed, long now) {
		if (animation != null) {
			animation.update(elapsed, now);
			
			if (animation.isAdvanced()) {
				setFrame(animation.getCurrent());
			}
		}
	}	
}
