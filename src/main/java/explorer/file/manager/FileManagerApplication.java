package explorer.file.manager;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class FileManagerApplication extends Application {

    /**
     * Runs once per process before any activity, so the loader is ready for the first list.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // FileManagerAdapter shows image thumbnails through the loader, which must be set up once.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }
}
