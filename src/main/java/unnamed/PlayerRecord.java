/*
 * Holds an index, name and value; index starts at -1.
 */
package unnamed;

final class PlayerRecord {
  int index;
  String name;
  String value;

  PlayerRecord(Host host) {
    index = -1;
  }
}
