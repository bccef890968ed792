/*
 * Abstract unit of work whose subclasses define what execute runs.
 */
package app.ui;

public abstract class Task {
  public abstract void execute();
}
