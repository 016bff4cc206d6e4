package app.di.component;

/**
 * The application's component, made once by VideoPlayerApp and handed to the fragment components
 * as their parent. Nothing is read from it yet.
 */
public class ApplicationComponent {
}
