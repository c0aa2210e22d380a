/*
 * Static logging facade that forwards each debug, info, warn or error call to every LogTree in the
 * shared trees array through one anonymous broadcaster. tag() first stores a per-thread tag on
 * each installed tree, then returns that broadcaster so the logging call can be chained. Because
 * trees is replaced as a whole array, a call walks whichever array was current when its loop
 * began.
 */
package app.log;

import java.util.ArrayList;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public final class AppLogger {
  private static final LogTree[] noTrees = new LogTree[0];

  static {
    new ArrayList<>();
  }

  // Installed trees; each call fans out over the current array.
  static volatile LogTree[] trees = noTrees;

  /**
   * Reads the volatile trees field at the start of each loop, so with the empty noTrees array
   * every call does nothing.
   */
  private static final LogTree broadcaster = new AppLogger.LogTree() {
    @Override
    public void debug(final String message, final Object... args) {
      for (LogTree tree : AppLogger.trees) {
        tree.debug(message, args);
      }
    }

    @Override
    public void info(final String message, final Object... args) {
      for (LogTree tree : AppLogger.trees) {
        tree.info(message, args);
      }
    }

    @Override
    public void warn(final String message, final Object... args) {
      for (LogTree tree : AppLogger.trees) {
        tree.warn(message, args);
      }
    }

    @Override
    public void error(final String message, final Object... args) {
      for (LogTree tree : AppLogger.trees) {
        tree.error(message, args);
      }
    }
  };

  public static void debug(@NonNls String message, Object... args) {
    broadcaster.debug(message, args);
  }

  public static void info(@NonNls String message, Object... args) {
    broadcaster.info(message, args);
  }

  public static void warn(@NonNls String message, Object... args) {
    broadcaster.warn(message, args);
  }

  public static void error(@NonNls String message, Object... args) {
    broadcaster.error(message, args);
  }

  @NotNull
  public static LogTree tag(final String message) {
    // Only trees installed at this moment get the tag, and a tree added afterwards starts without
    // it.
    for (LogTree tree : trees) {
      tree.currentTag.set(message);
    }
    return broadcaster;
  }

  public static abstract class LogTree {
    /**
     * Each thread holds its own value, so a tag set on one thread is not seen when another thread
     * logs through the same tree.
     */
    final ThreadLocal<String> currentTag = new ThreadLocal<>();

    public abstract void debug(String message, Object... args);
    public abstract void info(String message, Object... args);
    public abstract void warn(String message, Object... args);
    public abstract void error(String message, Object... args);
  }
}
