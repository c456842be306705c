package host;

/** J1: the start command's own run, from the launcher to the home screen with the sample media. */
public class AppStartTest extends AppStart {
}
