import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class Game extends MIDlet {
    //the display of this midlet
    Display display = Display.getDisplay(this);
    //the one canvas of the game
    private GameCanvas canvas = null;

    public void startApp()
        {
            //create the canvas the first time only
            if(canvas == null)
                {
                    canvas = new GameCanvas(this);
                }
            display.setCurrent(canvas);
        }

    public void pauseApp() {}

    public void destroyApp(boolean unconditional) {}

    //ends the application
    public void exitGame()
        {
            // notifyDestroyed does not call destroyApp, so it is called here first.
            destroyApp(true);
            notifyDestroyed();
        }
}
